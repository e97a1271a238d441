/*
 * Stand-in for the JSON encoder library (firebase-encoders) that the billing event log is written
 * with: an encoder of one value type into an encoder context.
 */
package app.descriptor;

import java.io.IOException;

public interface BaseEncoder {

    void encode(Object obj, Object context) throws IOException;
}
