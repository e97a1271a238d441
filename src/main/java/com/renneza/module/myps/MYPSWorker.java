/*
 * Background job that checks the license of a logged-in user. It stops early when the session asks
 * to skip it or when recent runs were too frequent. Otherwise it records this run's time, verifies
 * the license synchronously and may show a notification about the activation. If anything in that
 * check throws, it falls back to activateLicense. The job reports success in every case.
 */
package com.renneza.module.myps;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.license3.CheckActivation;

import java.util.ArrayList;

public class MYPSWorker extends Worker {

    /**
     * The manager is built per worker instance from its context, and its settings supply the
     * session and preferences used below.
     */
    public final LicenseManager manager;

    public MYPSWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        manager = new LicenseManager(context);
    }

    @Override
    public final Result doWork() {
        Context context = getApplicationContext();
        MypsSession settings = manager.settings;
        if (settings.isLoggedIn(false)) {
            if (settings.shouldSkipWorker()) return Result.success();
            String token = settings.getToken(true);
            // An empty token is refreshed first; the refresh runs on this thread and the checks
            // below follow it.
            if (token.isEmpty()) manager.refreshToken(true, null);

            ArrayList<Long> timestamps;
            try {
                // Reads stored run times, newest first, split on a fixed separator. Any parse
                // error resets the history to empty.
                String[] parts = TextUtils.split(settings.preferences.getString("last_time_worker_request", ""), "\u201a\u2017\u201a");
                timestamps = new ArrayList<>();
                for (String part : parts) timestamps.add(Long.parseLong(part));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                timestamps = new ArrayList<>();
            }

            // Stop when at least two of the last five requests were made within 24 hours
            int recent = 0;
            for (int i = 0; i < Math.min(timestamps.size(), 5); i++) {
                // 86400000 ms is 24 hours. For example, runs 3 h and 20 h ago stop at the second
                // entry, while runs 3 h and 30 h ago let the work go on.
                if (System.currentTimeMillis() - timestamps.get(i) <= 86400000L) recent++;
                if (recent >= 2) return Result.success();
            }
            // This run's time is recorded only after it passes the limit, newest first and capped
            // at ten entries.
            timestamps.add(0, System.currentTimeMillis());
            if (timestamps.size() > 10) timestamps.remove(timestamps.size() - 1);
            settings.preferences.edit().putString("last_time_worker_request", TextUtils.join("\u201a\u2017\u201a", timestamps)).apply();

            try {
                // getActivation is called before verification, so a throw there also leads to the
                // activateLicense fallback.
                settings.getActivation();
                LicenseManager.verifyLicense(context, true, true, true, null);
                CheckActivation activation = settings.getActivation();
                // 0 is PackageManager.PERMISSION_GRANTED. notifyUser runs only when isNotified()
                // is false and notification permission is held.
                if (!activation.isNotified() && ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0)
                    activation.notifyUser();
            } catch (Throwable throwable) {
                // Any throwable from the block above falls back to activateLicense with all three
                // flags true and no listener.
                manager.activateLicense(true, true, true, null);
            }
        }
        // The worker reports success on every path, including skipped and failed checks.
        return Result.success();
    }
}
