/*
 * Runs as a scheduled job whose start and stop callbacks both return false, so no work remains
 * pending or rescheduled.
 */
package com.renneza.ishredder.service.jobs;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobSMSPermissionReminder extends JobService {
	public static final int JOB_ID = 0;

	@Override
	public final boolean onStartJob(JobParameters params) {
		return false;
	}

	@Override
	public final boolean onStopJob(JobParameters params) {
		return false;
	}
}
