/*
 * Checked exception for encoding failures, with or without a message.
 */
package barcode;

public final class EncodeException extends Exception {
	public EncodeException() {}

	public EncodeException(String message) {
		super(message);
	}
}
