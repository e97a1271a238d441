package androidx.activity.result;

/** Receives the result (an a_2) of an activity started for a result. */
public interface b_2 {

    void e(Object result);
}
