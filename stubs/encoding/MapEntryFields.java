/*
 * Stand-in for the JSON encoder library (firebase-encoders) that the billing event log is written
 * with: the two fields a map entry is written as.
 */
package encoding;

import app.descriptor.FieldDescriptor;

public final class MapEntryFields {

    public static final FieldDescriptor KEY = FieldDescriptor.of("key");
    public static final FieldDescriptor VALUE = FieldDescriptor.of("value");

    private MapEntryFields() {
    }
}
