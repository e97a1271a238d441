/*
 * Stand-in for the JSON encoder library (firebase-encoders) that the billing event log is written
 * with: the context a plain-value encoder writes its value into.
 */
package app.descriptor;

import java.io.IOException;

public interface ScalarEncoderContext {

    ScalarEncoderContext addString(String value) throws IOException;

    ScalarEncoderContext addBoolean(boolean value) throws IOException;
}
