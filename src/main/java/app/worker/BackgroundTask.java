package app.worker;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

/**
 * Work that runs on a background thread (see background.TaskBuilder) and hands its result, its
 * progress and its cancellation to the main thread.
 */
public abstract class BackgroundTask implements Runnable {

    /** The main thread, where results and progress are delivered. */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /** Set to stop the task; a cancelled task delivers onCancelled instead of its result. */
    public volatile boolean cancelled;

    public abstract Object doInBackground();

    /** The result, on the main thread. */
    public void onPostExecute(Object result) {
    }

    /** Progress sent with publishProgress, on the main thread. */
    public void onProgressUpdate(Object progress) {
    }

    /** Delivered instead of the result once the task was cancelled. */
    public void onCancelled() {
    }

    /** Delivery of the final result. */
    public void onResult(Object result) {
        onPostExecute(result);
    }

    /** Sends progress to onProgressUpdate on the main thread, unless the task was cancelled. */
    public final void publishProgress(Object progress) {
        if (!cancelled) {
            handler.post(() -> {
                if (!cancelled) {
                    onProgressUpdate(progress);
                }
            });
        }
    }

    @Override
    public void run() {
        if (cancelled) {
            handler.post(this::onCancelled);
            return;
        }
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Object result = doInBackground();
        handler.post(() -> {
            if (cancelled) {
                onCancelled();
            } else {
                onResult(result);
            }
        });
    }
}
