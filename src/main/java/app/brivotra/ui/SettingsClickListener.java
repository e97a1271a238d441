/*
 * Handles the taps on the account settings screen, chosen by mode. Modes 0 and 1 open the account
 * profile page or the FAQ page in a Custom Tab styled with the primary color. If that fails they
 * fall back to a plain ACTION_VIEW intent, and then to an error toast. Mode 2 opens MYPSDelete,
 * mode 3 opens MYPSPolicy with view extra 0, and any other mode opens it with view extra 1. Those
 * activity starts use the app's open transition and turn any exception into the same error toast.
 */
package app.brivotra.ui;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import app.session.CompletableTabTask;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.activity.MYPSDelete;
import com.renneza.module.myps.activity.MYPSPolicy;
import compat.ColorCompat;
import app.support.ToastUtils;

public final class SettingsClickListener implements View.OnClickListener {
    public final int mode;
    public final SettingsFragment host;

    public SettingsClickListener(SettingsFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        SettingsFragment settingsFragment = this.host;
        switch (mode) {
            case 0: {
                // 255 << 24 is 0xFF000000, the alpha byte alone. OR-ing it with the resource color
                // forces full opacity: a color with alpha 0x80 becomes alpha 0xFF with the same
                // RGB.
                int opaque = 255 << 24;
                int toolbarColor = opaque | ColorCompat.getColor(settingsFragment.requireContext(), R.color.colorPrimary);
                int navigationBarColor = opaque | ColorCompat.getColor(settingsFragment.requireContext(), R.color.colorPrimary);
                // The task's lock field is the Intent that receives the title-visibility extra.
                // result holds color-scheme bundles keyed by scheme id, and payload holds the
                // start animation options.
                CompletableTabTask tabTask = new CompletableTabTask(1);
                ((Intent) tabTask.lock).putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", CustomTabsIntent.SHOW_PAGE_TITLE);
                // The scheme map is created only if missing, so the dark scheme below always has a
                // map to go into.
                if (tabTask.result == null) {
                    tabTask.result = new SparseArray();
                }
                // This bundle carries the same opaque toolbar and navigation bar color computed
                // above, and is stored under COLOR_SCHEME_DARK.
                Bundle colorScheme = new Bundle();
                colorScheme.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
                colorScheme.putInt("androidx.browser.customtabs.extra.NAVIGATION_BAR_COLOR", navigationBarColor);
                ((SparseArray) tabTask.result).put(CustomTabsIntent.COLOR_SCHEME_DARK, colorScheme);
                tabTask.setColorScheme();
                // payload receives the same open transition used for in-app screens, as
                // ActivityOptions.
                tabTask.payload = ActivityOptions.makeCustomAnimation(settingsFragment.requireContext(), R.anim.activity_transition_open_in, R.anim.activity_transition_open_out);
                tabTask.setExitAnimations(settingsFragment.requireContext());
                tabTask.removeShareMenuItem();
                // If launching fails, there are two fallbacks: a plain VIEW intent to any app that
                // handles the link, then a toast with the generic error text.
                try {
                    tabTask.buildIntent().launchUrl(settingsFragment.requireContext(), Uri.parse("https://account.vendor.example/app/settings/my-profile"));
                } catch (ActivityNotFoundException e) {
                    try {
                        settingsFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://account.vendor.example/app/settings/my-profile")));
                    } catch (ActivityNotFoundException e2) {
                        ToastUtils.showToast(settingsFragment.requireContext(), settingsFragment.getString(R.string.myps_error));
                    }
                }
                return;
            }
            // Same setup and fallbacks as the profile branch, differing only in the FAQ page it
            // opens.
            case 1: {
                int opaque = 255 << 24;
                int toolbarColor = opaque | ColorCompat.getColor(settingsFragment.requireContext(), R.color.colorPrimary);
                int navigationBarColor = opaque | ColorCompat.getColor(settingsFragment.requireContext(), R.color.colorPrimary);
                CompletableTabTask tabTask = new CompletableTabTask(1);
                ((Intent) tabTask.lock).putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", CustomTabsIntent.SHOW_PAGE_TITLE);
                if (tabTask.result == null) {
                    tabTask.result = new SparseArray();
                }
                Bundle colorScheme = new Bundle();
                colorScheme.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
                colorScheme.putInt("androidx.browser.customtabs.extra.NAVIGATION_BAR_COLOR", navigationBarColor);
                ((SparseArray) tabTask.result).put(CustomTabsIntent.COLOR_SCHEME_DARK, colorScheme);
                tabTask.setColorScheme();
                tabTask.payload = ActivityOptions.makeCustomAnimation(settingsFragment.requireContext(), R.anim.activity_transition_open_in, R.anim.activity_transition_open_out);
                tabTask.setExitAnimations(settingsFragment.requireContext());
                tabTask.removeShareMenuItem();
                try {
                    tabTask.buildIntent().launchUrl(settingsFragment.requireContext(), Uri.parse("https://www.vendor.example/en/faq"));
                } catch (ActivityNotFoundException e) {
                    try {
                        settingsFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.vendor.example/en/faq")));
                    } catch (ActivityNotFoundException e2) {
                        ToastUtils.showToast(settingsFragment.requireContext(), settingsFragment.getString(R.string.myps_error));
                    }
                }
                return;
            }
            // Catches any Exception, not only ActivityNotFoundException, so any failed start ends
            // in the error toast.
            case 2:
                try {
                    settingsFragment.startActivity(new Intent(settingsFragment.requireContext(), MYPSDelete.class));
                    settingsFragment.requireActivity().overridePendingTransition(R.anim.activity_transition_open_in, R.anim.activity_transition_open_out);
                    return;
                } catch (Exception e) {
                    ToastUtils.showToast(settingsFragment.requireContext(), settingsFragment.getString(R.string.myps_error));
                    return;
                }
            // The view extra selects what MYPSPolicy shows: 0 here, 1 in the default branch.
            case 3:
                try {
                    settingsFragment.startActivity(new Intent(settingsFragment.requireContext(), MYPSPolicy.class).putExtra("view", 0));
                    settingsFragment.requireActivity().overridePendingTransition(R.anim.activity_transition_open_in, R.anim.activity_transition_open_out);
                    return;
                } catch (Exception e) {
                    ToastUtils.showToast(settingsFragment.requireContext(), settingsFragment.getString(R.string.myps_error));
                    return;
                }
            // The default branch covers mode 4 and any other value.
            default:
                try {
                    settingsFragment.startActivity(new Intent(settingsFragment.requireContext(), MYPSPolicy.class).putExtra("view", 1));
                    settingsFragment.requireActivity().overridePendingTransition(R.anim.activity_transition_open_in, R.anim.activity_transition_open_out);
                    return;
                } catch (Exception e) {
                    ToastUtils.showToast(settingsFragment.requireContext(), settingsFragment.getString(R.string.myps_error));
                    return;
                }
        }
    }
}
