package app.brivotra.ui;

import android.content.DialogInterface;
import android.content.Intent;

import app.listeners2.HomeClickListener;

import com.renneza.module.myps.activity.MYPSLogin;

/**
 * Answers the "log in again" dialog of the account check: kind 1 opens the login screen from Home.
 * Any other kind only closes the dialog.
 */
public final class LicenseCallback implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public LicenseCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1:
                HomeClickListener listener = (HomeClickListener) target;
                if (listener.home.isActivityAlive()) {
                    listener.home.startActivityWithTransition(new Intent(listener.home, MYPSLogin.class));
                }
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
