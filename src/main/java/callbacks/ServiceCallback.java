package callbacks;

/**
 * Outcome of an account sync: onSuccess when the user and the licence were re-checked, onFailure
 * when the licence check did not pass, onError when the server could not be asked.
 */
public interface ServiceCallback {
    void onError();

    void onSuccess();

    void onFailure();
}
