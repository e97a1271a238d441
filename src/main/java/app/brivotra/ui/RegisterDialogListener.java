/*
 * Handles a dialog button for the registration screen, chosen by action. Action 0 opens the
 * account registration page in a Custom Tab whose toolbar and navigation bar use the primary color
 * for the dark scheme, with open animations and no share item. If no activity can show the tab it
 * falls back to a plain ACTION_VIEW intent, and if that also fails it shows an error toast. Any
 * other action dismisses the dialog and finishes MYPSRegister.
 */
package app.brivotra.ui;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.browser.customtabs.CustomTabsIntent;

import app.callbacks.RegisterState;
import app.session.CompletableTabTask;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.activity.MYPSRegister;
import compat.ColorCompat;
import app.support.ToastUtils;

public final class RegisterDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final RegisterState state;

    public RegisterDialogListener(RegisterState state, int action) {
        this.action = action;
        this.state = state;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        int action = this.action;
        RegisterState state = this.state;
        switch (action) {
            case 0:
                MYPSRegister host = (MYPSRegister) state.activity;
                // ORing with 0xFF000000 forces full opacity, so 0x00336699 becomes 0xFF336699.
                int colorPrimary = ColorCompat.getColor(host, R.color.colorPrimary) | 0xFF000000;
                int navigationBarColor = ColorCompat.getColor(host, R.color.colorPrimary) | 0xFF000000;
                CompletableTabTask customTabsIntent = new CompletableTabTask(1);
                ((Intent) customTabsIntent.lock).putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", CustomTabsIntent.SHOW_PAGE_TITLE);
                // The scheme map is created on first use, then the dark scheme entry is added to
                // it.
                if (customTabsIntent.result == null) {
                    customTabsIntent.result = new SparseArray<>();
                }
                SparseArray colorSchemes = (SparseArray) customTabsIntent.result;
                BaseBundle colorSchemeParams = new Bundle();
                colorSchemeParams.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", colorPrimary);
                colorSchemeParams.putInt("androidx.browser.customtabs.extra.NAVIGATION_BAR_COLOR",
                        navigationBarColor);
                // These colors apply when the dark color scheme is in use.
                colorSchemes.put(CustomTabsIntent.COLOR_SCHEME_DARK, colorSchemeParams);
                customTabsIntent.setColorScheme();
                customTabsIntent.payload = ActivityOptions.makeCustomAnimation(host, R.anim.activity_transition_open_in,
                        R.anim.activity_transition_open_out);
                customTabsIntent.setExitAnimations(host);

                customTabsIntent.removeShareMenuItem();
                Uri url = Uri.parse("https://portal.example/account/register");
                // Each fallback only runs on ActivityNotFoundException; other exceptions pass
                // through.
                try {
                    customTabsIntent.buildIntent().launchUrl(host, url);
                } catch (ActivityNotFoundException ex) {
                    try {
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW, url);
                        host.startActivity(viewIntent);
                    } catch (ActivityNotFoundException ignored) {
                        ToastUtils.showToast(host, host.getString(R.string.myps_error));
                    }
                }
                break;
            default:
                // The dialog is dismissed before the activity finishes, and finishActivity(false)
                // is called as in RegisterCallback.
                dialog.dismiss();
                ((MYPSRegister) state.activity).finishActivity(false);
                break;
        }
    }
}
