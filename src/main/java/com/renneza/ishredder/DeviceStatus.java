package com.renneza.ishredder;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.r_2;

import b2.c0_2;
import b2.d0_2;
import b2.d_2;
import b2.f0_2;

import bin.ghost.gho;

import com.renneza.module.myps.MYPSWorker;

import java.util.LinkedHashSet;
import java.util.Set;

import app.support2.o_2;

import app.license.LicenseActivity;

import util.PermissionUtil;

import app.readonly.j_2;

public class DeviceStatus extends Application implements r_2 {

    static {
        System.loadLibrary("yrf");
        gho.z(false);
    }

    public static DeviceStatus instance;

    @Override
    public final void onCreate() {
        super.onCreate();

        if (instance == null) {
            instance = this;

            LicenseActivity.runWithVerification(this, true, true, null);

            // Package names that are considered a match
            String[] packages = new String[]{"com.renneza.ishredder.android"};

            PermissionUtil.getPreferences(instance).edit().putString("myps_key_packages", TextUtils.join("‚‗‚", packages)).apply();

            try {
                c2.r_2 manager = c2.r_2.c(this);
                // Static read, only triggers class initialization
                Object defaultNetworkRequest = l2.f_2.b;
                LinkedHashSet triggers = new LinkedHashSet<>();
                l2.f_2 networkRequest = new l2.f_2(null);
                Set triggerSet = Build.VERSION.SDK_INT >= 24 ? j_2.K(triggers) : w7.r_2.c;
                d_2 constraints = new d_2(networkRequest, 2, false, false, false, false, -1L, -1L, triggerSet);

                // Periodic MYPS housekeeping work, interval 72
                f0_2 mypsWorker = new c0_2(MYPSWorker.class, 72L);
                ((o_2) mypsWorker.b).j = constraints;
                ((LinkedHashSet) mypsWorker.c).add("tag-myps-housekeeping");

                d0_2 worker = (d0_2) ((c0_2) mypsWorker.g(72L)).b();

                // Keep the existing work once the marker is stored; otherwise replace it and store the marker
                SharedPreferences preferences = PermissionUtil.getPreferences(this);
                String uuid = preferences.getString("myps-housekeeping", null);
                if (uuid != null && uuid.equals("5df8231a-d218-4482-a38c-b9a1f4997fd9"))
                    manager.a("myps-housekeeping", 2, worker);
                else {
                    manager.a("myps-housekeeping", 4, worker);
                    preferences.edit().putString("myps-housekeeping", "5df8231a-d218-4482-a38c-b9a1f4997fd9").apply();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
