/*
 * Runs a daily job with id 402 around 14:00 that warns when a license is close to expiring. If a
 * license exists but the user is not logged in, the check is handed to LicenseCheckTask and the
 * job stays open. For a logged-in user whose license is not activated, getExpireDays reads the
 * stored activation JSON from preferences, and a notification is posted when 0 or 6 whole days
 * remain. On every path that returns false, scheduleNextCheck queues the next run.
 */
package com.renneza.ishredder.service.jobs;

import android.Manifest;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.LicenseManager;
import com.renneza.module.myps.activity.MYPSMain;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import scheduling.JobUtils;

import compat.NotificationBuilder;
import notifications.NotificationHelper;

import license.LicenseCheckTask;

import app.license3.CheckActivation;

import util.PermissionUtil;

public class JobLicenseExpire extends JobService {

    @Override
    public final boolean onStartJob(JobParameters param) {
        // Any id other than 402 skips both the check and the rescheduling.
        switch (param.getJobId()) {
            case 402: {
                // days stays "0" unless the activation branch sets it, and it is only used when
                // expiring is true.
                boolean expiring = false;
                String days = "0";
                if (LicenseManager.hasLicense(this)) {
                    if (!LicenseManager.isLoggedIn(this)) {
                        // Returning true keeps the job running; the task receives param, and this
                        // method does not reschedule on this path.
                        LicenseManager.check(this, false, new LicenseCheckTask(this, 3, param));
                        return true;
                    } else {
                        if (!LicenseManager.isActivated(this)) {
                            final long daysLeft = getExpireDays(this);
                            days = String.valueOf(daysLeft);
                            // toDays truncates, so 0 means less than one whole day left, e.g. 20
                            // hours, and 6 gives one warning about a week ahead; -1 for unknown or
                            // expired never triggers.
                            if (daysLeft == 0 || daysLeft == 6)
                                expiring = true;
                        }
                    }
                }

                if (expiring) {
                    NotificationBuilder builder = NotificationHelper.createBuilder(this, "notify_expire", getString(R.string.expiring_license), 3);
                    // The hours text is used when days is "0", otherwise the day count is
                    // formatted into expires_days.
                    builder.setContentTitle(days.equals("0") ? getString(R.string.expires_hours) : String.format(getString(R.string.expires_days), days));
                    builder.setContentText(getString(R.string.press_to_view));
                    builder.ongoing = false;

                    // FLAG_IMMUTABLE is only passed from API 23, where the constant exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        builder.contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MYPSMain.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        builder.contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MYPSMain.class), PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    // Without the POST_NOTIFICATIONS grant the warning is skipped, but the next
                    // check is still scheduled below.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                        // The fixed id 3000 makes a later warning replace an earlier one.
                        NotificationManagerCompat.from(this).notify(3000, builder.build());
                    }
                }

                scheduleNextCheck(this, true);
                break;
            }
        }
        return false;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        return false;
    }

    public static void scheduleNextCheck(Context context, boolean override) {
        ComponentName componentName = new ComponentName(context, JobLicenseExpire.class);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // At or after 14:00 the target moves to tomorrow; e.g. at 09:15 the delay is about 4h45m,
        // at 15:00 about 23 hours.
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 14)
            calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 14);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long alarmStartTime = calendar.getTimeInMillis() - new Date().getTime();

        // The job may run from 14:00 up to three hours later and needs any network; scheduling the
        // same id replaces an earlier 402 job.
        JobInfo.Builder job = new JobInfo.Builder(402, componentName)
                .setMinimumLatency(alarmStartTime)
                .setOverrideDeadline(alarmStartTime + TimeUnit.HOURS.toMillis(3))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        // With override false, an existing 402 job is kept unchanged.
        if (override || !JobUtils.isJobScheduled(context, 402))
            ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job.build());
    }

    // Days until the stored activation expires, or -1 if unknown or already expired
    public static long getExpireDays(Context context) {
        Gson gson = new Gson();
        SharedPreferences preferences = PermissionUtil.getPreferences(context);

        long days = -1;
        String string = preferences.getString("user_activation", "");
        if (string != null && !string.isEmpty())
            try {
                CheckActivation activation = gson.fromJson(preferences.getString("user_activation", ""), CheckActivation.class);
                if (activation == null) {
                    preferences.edit().remove("user_activation").apply();
                    // throw null raises a NullPointerException that the outer catch swallows, so a
                    // null parse result clears the stored value and returns -1.
                    throw null;
                }

                try {
                    final long now = new Date().getTime();
                    // The date is parsed as yyyyMMdd at local midnight, so 20 hours before that
                    // midnight gives 0 days; parse failures are printed and days stays -1.
                    final long millis = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(activation.getExpirationDate()).getTime();
                    // A date at or before now yields -1, the same as unknown.
                    days = (millis > now ? TimeUnit.MILLISECONDS.toDays(millis - now) : -1);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } catch (NullPointerException ignored) {
            }
        return days;
    }

    public static final int DEFAULT_ID = 0;
}
