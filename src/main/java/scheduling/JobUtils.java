/*
 * Scans the system JobScheduler's pending jobs for one with jobId, and answers false when the
 * scheduler service is not available.
 */
package scheduling;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

/** Looks up the app's scheduled jobs. */
public final class JobUtils {

    private JobUtils() {
    }

    public static boolean isJobScheduled(Context context, int jobId) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) return false;
        for (JobInfo job : scheduler.getAllPendingJobs())
            if (job.getId() == jobId) return true;
        return false;
    }
}
