/*
 * Stand-in for the JSON encoder library (firebase-encoders) that the billing event log is written
 * with: the error raised when a value can't be encoded.
 */
package app.descriptor;

public final class EncoderException extends RuntimeException {

    public EncoderException(String message) {
        super(message);
    }

    public EncoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
