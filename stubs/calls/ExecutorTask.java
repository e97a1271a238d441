/*
 * Wraps a Retrofit call so that enqueue delivers its callbacks on the given executor, turning a
 * response that arrives after cancel into an IOException failure; every other method forwards to
 * the wrapped call.
 */
package calls;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stand-in for Retrofit's executor callback call: forwards to the wrapped call and delivers the
 * callbacks of enqueue on the given executor.
 */
public final class ExecutorTask implements Call {
    public final Executor executor;
    public final Call delegate;

    public ExecutorTask(Executor executor, Call delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    @Override
    public void enqueue(final Callback callback) {
        delegate.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) {
                executor.execute(() -> {
                    if (delegate.isCanceled()) {
                        callback.onFailure(ExecutorTask.this, new IOException("Canceled"));
                    } else {
                        callback.onResponse(ExecutorTask.this, response);
                    }
                });
            }

            @Override
            public void onFailure(Call call, final Throwable t) {
                executor.execute(() -> callback.onFailure(ExecutorTask.this, t));
            }
        });
    }

    @Override
    public Response execute() throws IOException {
        return delegate.execute();
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public Call clone() {
        return new ExecutorTask(executor, delegate.clone());
    }

    @Override
    public okio.Timeout timeout() {
        return delegate.timeout();
    }

    @Override
    public Request request() {
        return delegate.request();
    }
}
