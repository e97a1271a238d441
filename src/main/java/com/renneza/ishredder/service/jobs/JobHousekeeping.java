/*
 * Runs a daily background job with id 401 that keeps the account state current: when the user is
 * logged in it syncs through LicenseManager, otherwise it verifies only if a stored session loads
 * with accounts and nothing pending. Both async paths return true from onStartJob and later call
 * finishAndSchedule, which queues the next run and then reports the job finished. The synchronous
 * path queues the next run itself and returns false. scheduleNextDay is the one place that builds
 * the job and is public and static, so any Context can start or refresh the cycle.
 */
package com.renneza.ishredder.service.jobs;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.renneza.module.myps.LicenseManager;
import com.renneza.module.myps.MypsSession;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import scheduling.JobUtils;

import callbacks.ResultCallback;
import callbacks.ServiceCallback;

public class JobHousekeeping extends JobService {
    @Override
    public final boolean onStartJob(JobParameters param) {
        // Only id 401 is handled; any other id falls through to return false without rescheduling.
        switch (param.getJobId()) {
            case 401: {
                if (LicenseManager.isLoggedIn(this)) {
                    // Every callback outcome ends in the same finishAndSchedule call, so a failed
                    // sync still keeps the daily cycle going.
                    LicenseManager.sync(this, true, new ServiceCallback() {
                        @Override
                        public void onError() {
                            finishAndSchedule(JobHousekeeping.this, param);
                        }

                        @Override
                        public void onSuccess() {
                            finishAndSchedule(JobHousekeeping.this, param);
                        }

                        @Override
                        public void onFailure() {
                            finishAndSchedule(JobHousekeeping.this, param);
                        }
                    });
                    // True tells the system the work continues until jobFinished is called from a
                    // callback.
                    return true;
                } else {
                    MypsSession storage = new MypsSession(this);
                    // Verification needs a successful load, at least one account and an empty
                    // getPending(true); if load returns false the other checks are skipped.
                    if (storage.load(false) && !storage.getAccounts().isEmpty() && storage.getPending(true).isEmpty()) {
                        new LicenseManager(this).verify(new ResultCallback() {
                            @Override
                            public void onSuccess() {
                                finishAndSchedule(JobHousekeeping.this, param);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                finishAndSchedule(JobHousekeeping.this, param);
                            }
                        });
                        return true;
                    } else {
                        // No async work starts here, so the next day is queued directly and the
                        // method falls through to return false, ending the job at once.
                        scheduleNextDay(this, true);
                    }
                }
                break;
            }
        }
        return false;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        return false;
    }

    /**
     * Schedules before calling jobFinished; passing false as the reschedule flag leaves repetition
     * to the newly scheduled job with the same id.
     */
    public static void finishAndSchedule(JobHousekeeping housekeeping, JobParameters param) {
        scheduleNextDay(housekeeping, true);
        housekeeping.jobFinished(param, false);
    }

    public static void scheduleNextDay(Context context, boolean override) {
        ComponentName componentName = new ComponentName(context, JobHousekeeping.class);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The target is the coming local midnight; MILLISECOND is not cleared, so at 22:30:15.400
        // the delay is about 1h29m45s plus a few hundred milliseconds.
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long alarmStartTime = calendar.getTimeInMillis() - new Date().getTime();

        // The job may run from midnight to ten hours later and needs any network; scheduling the
        // same id 401 replaces an existing job.
        JobInfo.Builder job = new JobInfo.Builder(401, componentName)
                .setMinimumLatency(alarmStartTime)
                .setOverrideDeadline(alarmStartTime + TimeUnit.HOURS.toMillis(10))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        // With override false, an already scheduled 401 job is left as is, so repeated calls don't
        // push its run time back.
        if (override || !JobUtils.isJobScheduled(context, 401))
            ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job.build());
    }
}
