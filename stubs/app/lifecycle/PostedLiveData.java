package app.lifecycle;

import androidx.lifecycle.MutableLiveData;

/** Stands in for live data's posted-value hand-over: the lock, the pending value and its marker. */
public class PostedLiveData<T> extends MutableLiveData<T> {
    public static final Object NOT_SET = new Object();
    public final Object dataLock = new Object();
    public volatile Object pendingData = NOT_SET;

    /** Sets the handed-over value on the main thread. */
    @SuppressWarnings("unchecked")
    public void dispatchValue(Object value) {
        setValue((T) value);
    }
}
