package androidx.activity.result;

/** Receives the result (an ActivityResult) of an activity started for a result. */
public interface b_2 {

    void e(Object result);
}
