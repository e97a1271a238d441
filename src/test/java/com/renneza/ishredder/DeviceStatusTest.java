/*
 * Runs the Application's onCreate once under Robolectric and checks what the start leaves behind.
 * It looks for the accepted package list in preferences, a licence request timestamp, and the
 * GetActivation call seen by a local AccountServer. It also checks for JobScheduler jobs 401 and
 * 402 and one enqueued unique periodic work named myps-housekeeping. The account is signed in and
 * an activation stored before the server is started and pointed at, so the start has something to
 * verify.
 */
package com.renneza.ishredder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;
import android.content.Context;

import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.renneza.module.myps.AccountTestSupport;
import com.renneza.module.myps.MYPSWorker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import server.AccountServer;
import util.PermissionUtil;

/**
 * Starting the app process: the Application verifies the stored licence with the server (the
 * stand-in refuses), stores the accepted packages, books the periodic housekeeping work and the
 * daily jobs 401 and 402, with no set-up of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceStatusTest {
    /**
     * A single thread for reads from the WorkManager database; tearDown shuts it down.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private AccountServer server;

    @After
    public void tearDown() {
        // The server is stopped only if the test got as far as starting it.
        if (server != null) server.stop();
        background.shutdownNow();
    }

    @Test
    public void startVerifiesTheLicenceAndSchedulesTheHousekeeping() throws Exception {
        DeviceStatus app = (DeviceStatus) RuntimeEnvironment.getApplication();
        AccountTestSupport.signIn(app, false);
        AccountTestSupport.storeActivation(app, "x.free", true, 0);
        server = AccountServer.start().pointClientAt();

        // Only the first Application of the process runs the start: let this one be it.
        DeviceStatus.instance = null;
        app.onCreate();
        assertSame(app, DeviceStatus.instance);

        assertEquals("com.renneza.ishredder.android", PermissionUtil.getPreferences(app).getString("myps_key_packages", ""));
        // The check happens asynchronously; await returns true once the stored timestamp is
        // non-empty.
        assertTrue(AccountTestSupport.await(() -> !PermissionUtil.getPreferences(app).getString("last_time_is_activated_request", "").isEmpty()));
        // The server log records the request line with its method, path and activation id.
        assertTrue(server.requests().contains("GET /api/services/app/License/GetActivation?id=act-1"));

        // The start booked the daily jobs and the housekeeping work.
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNotNull(scheduler.getPendingJob(401));
        assertNotNull(scheduler.getPendingJob(402));
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("myps-housekeeping").get(10, TimeUnit.SECONDS);
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        assertTrue(work.get(0).getTags().contains("tag-myps-housekeeping"));
        String id = work.get(0).getId().toString();
        // The work spec is read on the background thread because Room rejects main-thread queries
        // by default; get waits at most 10 seconds.
        WorkSpec spec = background.submit(() -> WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao().getWorkSpec(id)).get(10, TimeUnit.SECONDS);
        assertEquals(MYPSWorker.class.getName(), spec.workerClassName);
        assertEquals(NetworkType.CONNECTED, spec.constraints.getRequiredNetworkType());
        // 72 hours is 259200000 ms.
        assertEquals(TimeUnit.HOURS.toMillis(72), spec.intervalDuration);
        // A non-empty value stored under the work's name shows that the start recorded the
        // booking.
        assertFalse(PermissionUtil.getPreferences(app).getString("myps-housekeeping", "").isEmpty());
    }
}
