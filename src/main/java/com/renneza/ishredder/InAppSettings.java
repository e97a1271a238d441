package com.renneza.ishredder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;
import com.renneza.module.myps.LicenseManager;

import java.util.ArrayList;

import app.license.LicenseActivity;
import app.license.LicenseTier;
import app.listeners.ResultListener;
import app.wipe.Edition;

/**
 * Base of the start screen with its settings drawer: it sets the layout the drawer's views are
 * found in, and tells which erase-method versions the app is licensed for. The versions follow the
 * program's licence tier (store purchases and a confirmed account activation), with the same
 * levels the program gives its editions: standard always, professional from the pro tier,
 * enterprise and military from the military and government tiers.
 */
public class InAppSettings extends BaseActivity {

    protected ImageView mEdition;
    protected EraseMethods.Version version;

    /**
     * Lowest version first, so the last entry is the highest one the licence allows.
     */
    public static ArrayList<EraseMethods.Version> getCurrentVersion(Context context) {
        ArrayList<EraseMethods.Version> versions = new ArrayList<>();
        LicenseTier tier = LicenseActivity.getTier(context);
        for (EraseMethods.Version version : EraseMethods.Version.values()) {
            if (Edition.valueOf(version.name()).level <= tier.level) {
                versions.add(version);
            }
        }
        return versions;
    }

    public static boolean hasPro(Context context) {
        return getCurrentVersion(context).contains(EraseMethods.Version.PRO);
    }

    public static boolean hasEnt(Context context) {
        return getCurrentVersion(context).contains(EraseMethods.Version.ENT);
    }

    public static boolean hasMil(Context context) {
        return getCurrentVersion(context).contains(EraseMethods.Version.MIL);
    }

    /**
     * Asks the licence server about the stored activation in the background; once it answered
     * (or refused), the listener is told on the main thread, so the screen can show the version
     * that holds now.
     */
    public static void checkProfessional(final Activity activity, final View.OnClickListener listener) {
        LicenseManager.checkAccount(activity, true, true, true, new ResultListener() {
            @Override
            public void onSuccess() {
                refresh();
            }

            @Override
            public void onFailure(Throwable throwable) {
                refresh();
            }

            private void refresh() {
                if (listener != null && !activity.isFinishing()) {
                    listener.onClick(null);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        mEdition = findViewById(R.id.mEdition);
        updateVersion();
        updateVersionImage();
    }

    /**
     * Here the home button belongs to the drawer's toolbar, which Settings closes; unlike on the
     * screens below it, it does not leave the start screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void updateVersion() {
        ArrayList<EraseMethods.Version> versions = getCurrentVersion(this);
        version = versions.get(versions.size() - 1);
    }

    public void updateVersionImage() {
        if (version == EraseMethods.Version.MIL) {
            mEdition.setImageResource(R.drawable.ic_pass_mil);
        } else if (version == EraseMethods.Version.ENT) {
            mEdition.setImageResource(R.drawable.ic_pass_ent);
        } else if (version == EraseMethods.Version.PRO) {
            mEdition.setImageResource(R.drawable.ic_pass_pro);
        } else {
            mEdition.setImageResource(R.drawable.ic_pass_std);
        }
    }
}
