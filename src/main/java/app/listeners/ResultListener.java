package app.listeners;

/**
 * Outcome of an account or licence request: success, or the error that ended it.
 */
public interface ResultListener {
    void onSuccess();

    void onFailure(Throwable throwable);
}
