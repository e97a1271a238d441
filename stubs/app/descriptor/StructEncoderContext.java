/*
 * Stand-in for the JSON encoder library (firebase-encoders) that the billing event log is written
 * with: the context a field-wise encoder writes named fields into.
 */
package app.descriptor;

import java.io.IOException;

public interface StructEncoderContext {

    StructEncoderContext add(FieldDescriptor field, Object value) throws IOException;

    StructEncoderContext addLong(FieldDescriptor field, long value) throws IOException;
}
