/*
 * Runs JobLicenseExpire through onStartJob with job id 402, reusing JobHousekeepingTest.params,
 * and checks notification id 3000 and the scheduler's pending job. Each case grants
 * POST_NOTIFICATIONS, signs in and stores an activation whose expiry lies a chosen number of days
 * ahead, then empties the scheduler so that a pending 402 shows the job booked itself again.
 * Signed in, the job answers on this thread and returns false; signed out it returns true and
 * finishes later, so the test waits with await. A six-day expiry is announced while signed in; a
 * ten-day one is not, and neither is a six-day one once signed out.
 */
package com.renneza.ishredder.service.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;

import com.renneza.module.myps.AccountTestSupport;
import com.renneza.module.myps.MypsSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.license3.CheckActivation;

/**
 * The daily licence-expiry job (402) as the job scheduler starts it: a licence that runs out in six
 * days is announced in a notification, and the next check is booked.
 */
@RunWith(RobolectricTestRunner.class)
public class JobLicenseExpireTest {

    /**
     * Stores the expiry as a yyyyMMdd date that is days + 1 calendar days from now. For days = 6
     * the stored date is seven days ahead, and the first test expects that to read as "expires in
     * 6 days".
     */
    private static void storeActivationExpiringIn(Context context, int days) {
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DATE, days + 1);
        String date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(expiry.getTime());
        // Only the expiry date and the package name vary between calls; the other fields are fixed
        // values.
        new MypsSession(context).saveActivation(new CheckActivation("act-1", "lic-1", "KEY-1", "2024-01-01T00:00:00.000",
                date, 365, context.getPackageName(), "x.pro", "PRO", false, false));
    }

    @Test
    public void licenceRunningOutInSixDaysIsAnnounced() {
        JobLicenseExpire job = Robolectric.buildService(JobLicenseExpire.class).create().get();
        // Granted so that whether a notification appears depends on the licence and not on the
        // runtime notification permission.
        shadowOf(job.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AccountTestSupport.signIn(job, false);
        storeActivationExpiringIn(job, 6);
        ((JobScheduler) job.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancelAll();

        // false: while signed in, the whole check ends before onStartJob returns.
        assertFalse(job.onStartJob(JobHousekeepingTest.params(402)));
        // The shadow's lookup by notification id returns null when nothing was posted under 3000.
        Notification notification = shadowOf((NotificationManager) job.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3000);
        assertNotNull(notification);
        // The exact title text, including the 6 that comes from the stored date.
        assertEquals("Your licence expires in 6 days", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(((JobScheduler) job.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(402));
    }

    @Test
    public void otherDaysAreNotAnnouncedAndASignedOutLicenceIsCheckedFirst() {
        JobLicenseExpire job = Robolectric.buildService(JobLicenseExpire.class).create().get();
        shadowOf(job.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NotificationManager notifications = (NotificationManager) job.getSystemService(Context.NOTIFICATION_SERVICE);
        AccountTestSupport.signIn(job, false);
        // Ten days ahead, stored as eleven calendar days, is not announced.
        storeActivationExpiringIn(job, 10);
        assertFalse(job.onStartJob(JobHousekeepingTest.params(402)));
        assertNull(shadowOf(notifications).getNotification(3000));

        // Signed out: the check decides, then the job ends and books the next one.
        new MypsSession(job).clearSession();
        // The same six-day expiry that was announced while signed in; here the test expects no
        // notification.
        storeActivationExpiringIn(job, 6);
        ((JobScheduler) job.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancelAll();
        // true: once signed out the job hands the check off and finishes later through
        // jobFinished.
        assertTrue(job.onStartJob(JobHousekeepingTest.params(402)));
        assertTrue(AccountTestSupport.await(() -> shadowOf(job).getIsJobFinished()));
        assertNull(shadowOf(notifications).getNotification(3000));
        // The next check is booked even though nothing was announced; cancelAll above proves the
        // booking is new.
        assertNotNull(((JobScheduler) job.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(402));
    }
}
