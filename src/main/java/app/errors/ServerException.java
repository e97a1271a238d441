package app.errors;

/** The account server answered with an error status; code is the HTTP status. */
public class ServerException extends Exception {
    public final int code;

    public ServerException(int code) {
        super("Server error " + code);
        this.code = code;
    }
}
