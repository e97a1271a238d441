package com.renneza.ishredder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.license.LicenseActivity;
import app.license.LicenseTier;

/**
 * Base of the older screens (Methods, Shred, FileManager, ReportPage). Its statics tell which
 * edition the installed package is and which upgrades were bought, and open the upgrade dialog.
 */
public class MyApplication extends AppCompatActivity {

    public static final String STANDARD_PACKAGE_NAME = "com.projectstar.ishredder.android.standard";
    public static final String PROFESSIONAL_PACKAGE_NAME = "com.projectstar.ishredder.android.professional";
    public static final String ENTERPRISE_PACKAGE_NAME = "com.projectstar.ishredder.android.enterprise";

    /**
     * The package name the app was installed under, which names its edition.
     */
    public static String getOriginalPackageName(Context context) {
        return context.getApplicationContext().getPackageName();
    }

    /*
     * The upgrades are the licence tiers the program holds (purchases and account): PRO is the
     * professional upgrade; MIL and GOV hold every method, so they count as the enterprise and
     * the military upgrade.
     */
    public static boolean hasProfessionalUpgrade(Context context) {
        return LicenseActivity.getTier(context).rank >= LicenseTier.PRO.rank;
    }

    public static boolean hasEnterpriseUpgrade(Context context) {
        return LicenseActivity.getTier(context).rank >= LicenseTier.MIL.rank;
    }

    public static boolean hasMilitaryUpgrade(Context context) {
        return LicenseActivity.getTier(context).rank >= LicenseTier.MIL.rank;
    }

    /**
     * Tells the user that the given feature needs an upgrade and offers the purchase screen.
     */
    public static void openProDialog(final Context context, int stringRes) {
        new AlertDialog.Builder(context)
                .setTitle(stringRes)
                .setMessage(R.string.pro_dialog_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.buy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(context, InApp.class));
                    }
                }).create().show();
    }

    /**
     * Starts the activity again so that a changed language is applied to its views.
     */
    public static void restartActivity(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = activity.getIntent();
            activity.finish();
            activity.overridePendingTransition(0, 0);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }
}
