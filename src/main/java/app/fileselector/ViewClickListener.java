/*
 * Handles view clicks for many screens, with mode choosing the branch and target cast to the type
 * that branch needs. Modes 0 and 8 open in-app settings through the erasing activity, 1 dispatches
 * a default action, 2 dismisses a dialog and 3 opens the subscriptions page for this package. Mode
 * 4 opens a help page in a custom tab with fallbacks, 5 clicks the marketing checkbox and 6 leaves
 * the done screen. Mode 7 long-presses a tooltip icon, and 9 to 11 and the default forward the
 * click to an enabled checkbox of a different holder type.
 */
package app.fileselector;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasing;
import com.renneza.ishredder.activity.ActivityErasingDone;
import com.renneza.ishredder.activity.Home;
import com.renneza.ishredder.activity.settings.SettingsInApp;
import com.renneza.module.myps.activity.MYPSMain;
import com.renneza.module.myps.activity.MYPSRegister;

import actions.DefaultAction;
import app.license.LicenseActivity;
import app.brivotra.ui.ConnectAppsFragment;
import app.brivotra.ui.DualAdapter;
import app.selection.BaseErasingFragment;
import app.selection.FileViewHolder;
import app.selection.ItemViewHolder;
import app.selection.MethodsFragment;
import app.selection.SelectableItemViewHolder;
import app.session.CompletableTabTask;
import app.settings.ReportViewHolder;
import app.support.CustomDialogBuilder;
import app.support2.TaggedHolder;
import compat.ColorCompat;
import dispatch.Dispatcher;
import app.support.ToastUtils;

public final class ViewClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;


    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                FileSelectorAdapter adapter = (FileSelectorAdapter) target;
                FileSelector fileSelector = adapter.selection;
                Intent intent = new Intent(adapter.context, SettingsInApp.class);
                final BaseErasingFragment erasingFragment = fileSelector.host;
                // A NullPointerException in this chain ends the click quietly; no fallback is
                // tried.
                try {
                    ((ActivityErasing) erasingFragment.requireActivity()).openActivity(intent);
                    return;
                } catch (NullPointerException unused) {
                    return;
                }
            case 1:
                ((Dispatcher) target).dispatch(new DefaultAction());
                return;
            case 2:
                ((CustomDialogBuilder) target).dismissDialog();
                return;
            case 3:
                MYPSMain main = (MYPSMain) target;
                // Only a Boolean tag set to true opens the page; a missing or false tag does
                // nothing.
                Boolean tag = (Boolean) view.getTag();
                if (tag != null && tag.booleanValue()) {
                    try {
                        // Any exception while starting the VIEW intent shows an error toast
                        // instead.
                        main.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions?package=" + main.getPackageName())));
                        return;
                    } catch (Exception e) {
                        ToastUtils.showToast(main, main.getString(R.string.myps_error));
                        return;
                    }
                } else {
                    return;
                }
            case 4:
                ConnectAppsFragment fragment = (ConnectAppsFragment) target;
                // ORing with 0xFF000000 forces full alpha, so even a translucent color
                // resource gives opaque bars.
                int toolbarColor = ColorCompat.getColor(fragment.requireContext(), R.color.colorPrimary) | 0xFF000000;
                int navigationBarColor = ColorCompat.getColor(fragment.requireContext(), R.color.colorPrimary) | 0xFF000000;
                // lock holds the Intent that receives the title-visibility extra, and result holds
                // the SparseArray of per-scheme bundles, created if absent.
                CompletableTabTask tabTask = new CompletableTabTask(1);
                ((Intent) tabTask.lock).putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", CustomTabsIntent.SHOW_PAGE_TITLE);
                if (tabTask.result == null) {
                    tabTask.result = new SparseArray();
                }
                SparseArray colorSchemes = (SparseArray) tabTask.result;
                Bundle bundle = new Bundle();
                bundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
                bundle.putInt("androidx.browser.customtabs.extra.NAVIGATION_BAR_COLOR", navigationBarColor);
                // Both colors are stored only under the dark color scheme.
                colorSchemes.put(CustomTabsIntent.COLOR_SCHEME_DARK, bundle);
                tabTask.setColorScheme();
                // Open animations, exit animations and share-item removal are all set before the
                // intent is built.
                tabTask.payload = ActivityOptions.makeCustomAnimation(fragment.requireContext(), R.anim.activity_transition_open_in, R.anim.activity_transition_open_out);
                tabTask.setExitAnimations(fragment.requireContext());
                tabTask.removeShareMenuItem();
                // Falls back from the custom tab to a plain VIEW intent, and then to an error
                // toast, when no activity can handle it.
                try {
                    tabTask.buildIntent().launchUrl(fragment.requireContext(), Uri.parse("https://www.vendor.example/en/faq/how-do-i-connect-my-apps-with-my-account"));
                    return;
                } catch (ActivityNotFoundException e2) {
                    try {
                        fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.vendor.example/en/faq/how-do-i-connect-my-apps-with-my-account")));
                        return;
                    } catch (ActivityNotFoundException e3) {
                        ToastUtils.showToast(fragment.requireContext(), fragment.getString(R.string.myps_error));
                        return;
                    }
                }
            case 5:
                MYPSRegister register = (MYPSRegister) target;
                register.findViewById(R.id.checkboxMarketing).performClick();
                return;
            case 6:
                ActivityErasingDone activityErasingDone = (ActivityErasingDone) target;
                // When the done screen is the task root, every activity in the task is finished
                // and Home is opened; otherwise the click acts like a back press.
                if (activityErasingDone.isTaskRoot()) {
                    activityErasingDone.finishAffinity();
                    activityErasingDone.openActivity(new Intent(activityErasingDone, Home.class));
                    return;
                }
                activityErasingDone.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 7:
                ((app.listeners2.ItemViewHolder) target).toolTipIcon.performLongClick();
                return;
            case 8:
                DualAdapter dualAdapter = (DualAdapter) target;
                TaggedHolder callback = (TaggedHolder) dualAdapter.callback;
                // manageMode carries whether licensing is enabled for this context.
                Intent settingsIntent = new Intent(dualAdapter.context, SettingsInApp.class).putExtra("manageMode", LicenseActivity.isLicensingEnabled(dualAdapter.context));
                MethodsFragment methodsFragment = (MethodsFragment) callback.secondary;
                // If the activity chain throws a NullPointerException, the fragment starts the
                // settings screen itself.
                try {
                    ((ActivityErasing) methodsFragment.requireActivity()).openActivity(settingsIntent);
                    return;
                } catch (NullPointerException unused2) {
                    methodsFragment.startActivity(settingsIntent);
                    return;
                }
            case 9:
                // Modes 9 to 11 and the default differ only in the holder type the checkbox is
                // read from.
                View selectableCheckBox = ((SelectableItemViewHolder) target).checkbox;
                if (selectableCheckBox.isEnabled()) {
                    selectableCheckBox.performClick();
                    return;
                }
                return;
            case 10:
                View itemCheckBox = ((ItemViewHolder) target).checkbox;
                if (itemCheckBox.isEnabled()) {
                    itemCheckBox.performClick();
                    return;
                }
                return;
            case 11:
                View fileCheckBox = ((FileViewHolder) target).checkBox;
                if (fileCheckBox.isEnabled()) {
                    fileCheckBox.performClick();
                    return;
                }
                return;
            default:
                View reportCheckBox = ((ReportViewHolder) target).checkbox;
                if (reportCheckBox.isEnabled()) {
                    reportCheckBox.performClick();
                    return;
                }
                return;
        }
    }

    /**
     * Mode comes first here, the reverse of DialogClickListener's constructor.
     */
    public ViewClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

}
