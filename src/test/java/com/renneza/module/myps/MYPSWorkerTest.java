/*
 * Runs MYPSWorker.doWork directly on the test's thread, with WorkerParameters built around an
 * executor that runs each task where it is posted, against a local AccountServer that refuses.
 * Request lines are counted exactly. With a stored activation the worker rechecks it and stores
 * last_time_worker_request, and repeated runs reach the server no more than twice. With no
 * activation it asks for a free licence when signed in and sends nothing when signed out. Each run
 * checked returns success.
 */
package com.renneza.module.myps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executor;

import server.AccountServer;
import util.PermissionUtil;

/**
 * The background licence re-check, run as WorkManager runs it (doWork on a worker thread; here the
 * test's thread), against the server stand-in that refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class MYPSWorkerTest {
    private AccountServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = AccountServer.start().pointClientAt();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call builds a new worker with a random id and a single tag. The direct executor makes
     * both the background executor and the task executor run tasks inline; the last two parameters
     * are null.
     */
    private ListenableWorker.Result runWorker() {
        Executor direct = Runnable::run;
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.singletonList("tag-myps-housekeeping"),
                new WorkerParameters.RuntimeExtras(), 0, direct, new WorkManagerTaskExecutor(direct),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        return new MYPSWorker(context, parameters).doWork();
    }

    /**
     * Counts exact matches of one request line among everything the server recorded.
     */
    private long count(String request) {
        return server.requests().stream().filter(request::equals).count();
    }

    @Test
    public void workerRechecksTheStoredActivationAndIsRefused() {
        AccountTestSupport.signIn(context, false);
        // A free activation with duration 0 and SKU x.free.
        AccountTestSupport.storeActivation(context, "x.free", true, 0);
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertEquals(1, count("GET /api/services/app/License/GetActivation?id=act-1"));
        // The first run leaves a non-empty request timestamp in the preferences.
        assertFalse(PermissionUtil.getPreferences(context).getString("last_time_worker_request", "").isEmpty());

        // At most two runs a day reach the server.
        runWorker();
        // This is the third run in a row; the count stays at 2, so it did not reach the server.
        runWorker();
        assertEquals(2, count("GET /api/services/app/License/GetActivation?id=act-1"));
    }

    @Test
    public void workerWithoutActivationAsksForAFreeLicenceAndLoggedOutDoesNothing() {
        assertEquals(ListenableWorker.Result.success(), runWorker());
        // Signed out with no activation, nothing is sent.
        assertTrue(server.requests().isEmpty());

        AccountTestSupport.signIn(context, false);
        assertEquals(ListenableWorker.Result.success(), runWorker());
        assertEquals(1, count("POST /api/services/app/License/FreeLicense"));
        // The refused free licence leaves no licence stored.
        assertFalse(LicenseManager.hasLicense(context));
    }
}
