package androidx.fragment.app;

/**
 * Stand-in for the task library's RuntimeExecutionException (the name sits in the fragment
 * package but is not fragment code): a task's failure rethrown unchecked by getResult.
 */
public final class s_2 extends RuntimeException {
    public s_2(Throwable cause) {
        super(cause);
    }
}
