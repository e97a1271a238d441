package app.concurrent;

import app.billing.BillingManager;
import app.billing.BillingResult;
import app.session.CompletableTabTask;
import app.support2.TaggedHolder;
import tasks.OnCompleteDispatcher;

/**
 * Stand-in for the posted steps of the task and billing libraries, picked by kind.
 * Kind 17: hands a finished task to the dispatcher's listener (under the dispatcher's lock).
 * Kind 16: after a billing reconnection, reports the result to the client's state listener when
 * that listener takes results.
 */
public final class CompletionRunnable implements Runnable {
    public final Object owner;
    public final Object value;
    public final int kind;

    public CompletionRunnable(Object owner, int kind, Object value) {
        this.owner = owner;
        this.kind = kind;
        this.value = value;
    }

    public CompletionRunnable(Object owner, Object value, int kind, boolean unused) {
        this(owner, kind, value);
    }

    @Override
    public void run() {
        if (kind == 17) {
            OnCompleteDispatcher dispatcher = (OnCompleteDispatcher) owner;
            synchronized (dispatcher.lock) {
                if (dispatcher.listener != null) {
                    dispatcher.listener.onComplete((CompletableTabTask) value);
                }
            }
            return;
        }
        Object client = ((TaggedHolder) owner).secondary;
        if (client instanceof BillingManager) {
            Object listener = ((BillingManager) client).stateListener;
            if (listener instanceof app.billing.ResultListener) {
                ((app.billing.ResultListener) listener).onResult((BillingResult) value);
            }
        }
    }
}
