package license;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import app.listeners.ResultListener;

import com.renneza.ishredder.service.jobs.JobHousekeeping;
import com.renneza.ishredder.service.jobs.JobLicenseExpire;

/**
 * Ends a licence job once its server check is answered, whatever the answer, and books the job's
 * next run. kind 3: the licence expiry job (402); any other kind: the housekeeping job (401).
 */
public final class LicenseCheckTask implements ResultListener {
    public final Context context;
    public final int kind;
    public final JobParameters params;

    public LicenseCheckTask(Context context, int kind, JobParameters params) {
        this.context = context;
        this.kind = kind;
        this.params = params;
    }

    @Override
    public void onSuccess() {
        done();
    }

    @Override
    public void onFailure(Throwable throwable) {
        done();
    }

    private void done() {
        if (kind == 3) JobLicenseExpire.scheduleNextCheck(context, true);
        else JobHousekeeping.scheduleNextDay(context, true);
        if (context instanceof JobService) ((JobService) context).jobFinished(params, false);
    }
}
