/*
 * Runs doInBackground on a worker thread at background priority and hands the outcome to the
 * shared handler: a DispatchTask of kind 0 carries the result, while a task already cancelled when
 * run starts posts a SwitchTask of kind 0 that calls onCancelled.
 */
package app.tasks;

import android.os.Process;

public abstract class BackgroundTask extends app.worker.BackgroundTask {
    /**
     * Ignored once cancelled; otherwise it is posted as kind 1 and reaches onProgressUpdate on the
     * handler.
     */
    public final void postResult(Object result) {
        if (!cancelled) {
            app.worker.BackgroundTask.handler.post(new DispatchTask(this, result, 1));
        }
    }

    @Override
    public final void run() {
        if (!cancelled) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            Object result = doInBackground();
            app.worker.BackgroundTask.handler.post(new DispatchTask(this, result, 0));
        } else {
            app.worker.BackgroundTask.handler.post(new SwitchTask(0, this));
        }
    }

    public abstract void onCancelled();

    public abstract void onPostExecute(Object obj);

}
