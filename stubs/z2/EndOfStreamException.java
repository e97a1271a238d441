/*
 * Stand-in for the error of Glide's image header reader (private there) when the stream ends
 * before the header does.
 */
package z2;

import java.io.IOException;

public final class EndOfStreamException extends IOException {

    public EndOfStreamException() {
        super("Unexpectedly reached end of a file");
    }
}
