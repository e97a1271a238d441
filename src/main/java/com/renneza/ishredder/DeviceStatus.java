/*
 * Sets up the application process once: a static block loads a native library and makes a
 * native-backed call, then onCreate records the first instance, runs license verification, stores
 * the list of matching package names in preferences, and books background work. The periodic
 * WorkManager job is enqueued with REPLACE only while a stored marker differs from a fixed value,
 * so later launches keep the schedule already booked. WorkManager reads its configuration from
 * this class through Configuration.Provider.
 */
package com.renneza.ishredder;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import bin.ghost.gho;

import com.renneza.ishredder.service.jobs.JobHousekeeping;
import com.renneza.ishredder.service.jobs.JobLicenseExpire;
import com.renneza.module.myps.MYPSWorker;

import java.util.concurrent.TimeUnit;

import app.license.LicenseActivity;

import util.PermissionUtil;

public class DeviceStatus extends SingletonApplication implements LifecycleObserver, Configuration.Provider {

    static {
        // Runs once, when the class is initialised, before onCreate of any instance.
        System.loadLibrary("yrf");
        gho.z(false);
    }

    public static DeviceStatus instance;

    @Override
    public final void onCreate() {
        super.onCreate();

        // Only the first created instance does setup; a second onCreate in the same process leaves
        // instance and every schedule untouched.
        if (instance == null) {
            instance = this;

            LicenseActivity.runWithVerification(this, true, true, null);

            // Package names that are considered a match
            String[] packages = new String[]{"com.renneza.ishredder.android"};

            // The names are joined with a separator string into one preference value; with this
            // single entry the stored value is just that one name.
            PermissionUtil.getPreferences(instance).edit().putString("myps_key_packages", TextUtils.join("‚‗‚", packages)).apply();

            try {
                WorkManager manager = WorkManager.getInstance(this);
                // Runs only with a network connection
                Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

                // Periodic MYPS housekeeping work, interval 72
                PeriodicWorkRequest.Builder mypsWorker = new PeriodicWorkRequest.Builder(MYPSWorker.class, 72L, TimeUnit.HOURS);
                mypsWorker.setConstraints(constraints);
                mypsWorker.addTag("tag-myps-housekeeping");

                // With the initial delay equal to the period, the first run comes no sooner than
                // 72 hours after enqueueing.
                PeriodicWorkRequest worker = mypsWorker.setInitialDelay(72L, TimeUnit.HOURS).build();

                // Keep the existing work once the marker is stored; otherwise replace it and store the marker
                SharedPreferences preferences = PermissionUtil.getPreferences(this);
                String uuid = preferences.getString("myps-housekeeping", null);
                // Changing the marker constant makes the next launch replace the queued work once,
                // then return to KEEP on every launch after that.
                if (uuid != null && uuid.equals("5df8231a-d218-4482-a38c-b9a1f4997fd9"))
                    manager.enqueueUniquePeriodicWork("myps-housekeeping", ExistingPeriodicWorkPolicy.KEEP, worker);
                else {
                    manager.enqueueUniquePeriodicWork("myps-housekeeping", ExistingPeriodicWorkPolicy.REPLACE, worker);
                    preferences.edit().putString("myps-housekeeping", "5df8231a-d218-4482-a38c-b9a1f4997fd9").apply();
                }
            } catch (Throwable e) {
                // Any scheduling failure is only printed, so the job scheduling below still runs.
                e.printStackTrace();
            }

            // Daily account sync (job 401) and licence expiry check (job 402); booked jobs stay
            JobHousekeeping.scheduleNextDay(this, false);
            JobLicenseExpire.scheduleNextCheck(this, false);
        }
    }

    // WorkManager starts on its first getInstance with this configuration
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Uses the default builder with no custom executor or logging settings.
        return new Configuration.Builder().build();
    }
}
