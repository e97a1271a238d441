/*
 * Drives JobHousekeeping through onStartJob as the job scheduler would, with a JobParameters for
 * job id 401, against a local AccountServer whose recorded request lines are checked. setUp starts
 * the server, points the client at it and empties the scheduler, so a pending job 401 afterwards
 * proves the job booked itself again. Signed in, the job returns true, syncs in the background and
 * finishes without asking for a reschedule. With no session it returns false at once and sends
 * nothing. params is also used by JobLicenseExpireTest.
 */
package com.renneza.ishredder.service.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.Context;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;

import com.renneza.module.myps.AccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.AccountServer;

/**
 * The daily housekeeping job (401) as the job scheduler starts it: a signed-in account is synced
 * with the server (the stand-in refuses) and the job ends and books its next run.
 */
@RunWith(RobolectricTestRunner.class)
public class JobHousekeepingTest {
    /**
     * Started fresh before each test and stopped after it; its requests() list records what the
     * job sent.
     */
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before any test builds a job, so the client under test sends its requests to this
        // server.
        server = AccountServer.start().pointClientAt();
        // The app's start booked job 401 already: each test sees the job book it again.
        ((JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancelAll();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds JobParameters by reflection with only the job id varying; every other argument is
     * null, empty, 0 or false. The argument types must match a constructor of the JobParameters
     * class that Robolectric loads, or callConstructor throws.
     */
    static JobParameters params(int jobId) {
        return ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, jobId), ClassParameter.from(PersistableBundle.class, new PersistableBundle()),
                ClassParameter.from(Bundle.class, new Bundle()), ClassParameter.from(ClipData.class, null),
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(Uri[].class, null), ClassParameter.from(String[].class, null),
                ClassParameter.from(Network.class, null));
    }

    @Test
    public void signedInSyncIsRefusedAndTheNextRunIsBooked() {
        // create() runs the service's onCreate before onStartJob, in the same order the system
        // uses.
        JobHousekeeping job = Robolectric.buildService(JobHousekeeping.class).create().get();
        // false stores an access token and user id but no refresh token.
        AccountTestSupport.signIn(job, false);
        // true means the job keeps working after returning and is expected to call jobFinished
        // itself.
        assertTrue(job.onStartJob(params(401)));
        // await pumps the main looper for up to 10 s until the shadow records jobFinished.
        assertTrue(AccountTestSupport.await(() -> shadowOf(job).getIsJobFinished()));
        // The refused sync does not ask the scheduler for a retry; the next run is booked
        // separately, as checked below.
        assertFalse(shadowOf(job).getIsRescheduleNeeded());
        // contains rather than equality, so other requests in the list do not fail the test.
        assertTrue(server.requests().contains("GET /api/services/app/Session/GetCurrentLoginInformations"));
        assertNotNull(((JobScheduler) job.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(401));
    }

    @Test
    public void withNothingToSyncTheJobEndsAtOnceAndStillBooksTheNextRun() {
        JobHousekeeping job = Robolectric.buildService(JobHousekeeping.class).create().get();
        // Without a session onStartJob returns false, so the job is done on this thread and the
        // test does not wait.
        assertFalse(job.onStartJob(params(401)));
        // An empty list means no request of any kind was sent.
        assertTrue(server.requests().isEmpty());
        // The next run is booked on this path too.
        assertNotNull(((JobScheduler) job.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(401));
    }
}
