package androidx.activity.result;

/** Receives the result (an ActivityResult) of an activity started for a result. */
public interface ActivityResultCallback {

    void onActivityResult(Object result);
}
