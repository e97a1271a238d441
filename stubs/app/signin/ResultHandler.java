package app.signin;

/** Stands in for the sign-in API manager's sign-out result handler: it names the connection. */
public final class ResultHandler {
    public final Object connection;

    public ResultHandler(Object connection) {
        this.connection = connection;
    }
}
