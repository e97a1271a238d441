/*
 * Routes each dialog-button click to one of several actions, chosen by mode, with target and
 * argument cast to a different pair of types in each branch. Modes 0 and 5 ask the erasing
 * activity for access to a file or a volume root, and mode 1 starts a key check through the
 * license manager. Mode 2 shows a loading dialog and posts a delayed restart task, mode 3 proceeds
 * with erasing only once a checkbox is ticked, and mode 4 routes a permission request. Any other
 * mode deletes the selected report rows and writes the remaining lists back to shared preferences,
 * then closes the action mode.
 */
package app.fileselector;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.ActionMode;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.SelectionHost;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasing;
import com.renneza.ishredder.activity.settings.SettingsReport;
import com.renneza.module.myps.LicenseManager;
import com.renneza.module.myps.activity.MYPSDelete;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.common.DelegateWrapper;
import app.license3.Activation;
import app.brivotra.ui.DualAdapter;
import app.brivotra.ui.MultiAdapter;
import app.selection.BaseErasingFragment;
import app.selection.ErasingSelectionAdapter;
import app.settings.ReportActionModeCallback;
import app.support.StorageVolume2;
import app.support2.AccountDeletion;
import app.support2.BackendFactoryProvider;
import app.support2.TaggedHolder;
import compat.ColorCompat;
import report.ReportData;
import dialogs.LoadingDialog;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Picks the switch branch in onClick. Target and argument have no fixed type and are cast
     * inside each branch, so a pair that does not match its mode throws ClassCastException at
     * click time, not at construction.
     */
    public final int mode;
    public final Object target;
    public final Object argument;


    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ArrayList reports;
        switch (mode) {
            case 0:
                FileSelectorAdapter adapter = (FileSelectorAdapter) target;
                File file = (File) argument;
                // The fragment is reached through the adapter's selection field, which is the
                // owning file selector.
                final BaseErasingFragment erasingFragment = adapter.selection.host;
                // A NullPointerException anywhere in this chain is swallowed, so the click then
                // ends without any effect.
                try {
                    ((ActivityErasing) erasingFragment.requireActivity()).requestAccess(file);
                } catch (NullPointerException ignored) {
                }
                return;
            case 1:
                DualAdapter dualAdapter = (DualAdapter) target;
                Activation activation = (Activation) argument;
                ((LicenseManager) dualAdapter.manager).checkKey(true, false, new TaggedHolder(dualAdapter, activation, 12, false), activation.getId());
                return;

            case 2:
                AccountDeletion deletion = (AccountDeletion) target;
                Intent intent = (Intent) argument;
                MYPSDelete host = (MYPSDelete) deletion.activity;
                final LoadingDialog loadingDialog = new LoadingDialog(host);
                loadingDialog.setMessage(host.getString(R.string.myps_restarting_app));
                loadingDialog.show();
                // The restart task runs 1500 ms after the loading dialog appears, on a Handler
                // bound to the current thread's looper, and receives the deletion, the dialog and
                // the intent, with mode value 8.
                new Handler().postDelayed(new androidx.emoji2.text.RestartAfterDeletion(deletion, loadingDialog, intent, 8), 1500);
                return;
            case 3:
                final ActivityErasing activityErasing = (ActivityErasing) target;
                final AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) argument;
                // Only a ticked box lets erasing go on: option 2 is set, erasing is confirmed and
                // the dialog cancelled. An unticked box leaves the dialog open and tints the box
                // red instead.
                if (appCompatCheckBox.isChecked()) {
                    activityErasing.config.setOption(2, true);
                    activityErasing.confirmErasing();
                    dialogInterface.cancel();
                    return;
                }
                com.bumptech.glide.AppHelpers.setButtonTint(appCompatCheckBox, ColorCompat.getColor(activityErasing, R.color.accentRed));
                return;
            case 4:
                final ActivityErasing permissionActivity = (ActivityErasing) target;
                ArrayList permissions = (ArrayList) argument;
                // These two strings are answered with a folder-access request instead of a runtime
                // permission. OBB is checked first, so a list holding both requests only the OBB
                // folder. The full list goes to the runtime request, with request code 101, only
                // when neither string is present.
                if (permissions.contains("android.permission.ANDROID_OBB")) {
                    permissionActivity.requestAccess(new File("/storage/emulated/0/android/obb"));
                } else if (permissions.contains("android.permission.ANDROID_DATA")) {
                    permissionActivity.requestAccess(new File("/storage/emulated/0/android/data"));
                } else {
                    ColorCompat.requestPermissions(permissionActivity, (String[]) permissions.toArray(new String[0]), 101);
                }
                // Reached by all three branches, so the dialog always closes after a request.
                dialogInterface.dismiss();
                return;
            case 5:
                ErasingSelectionAdapter selectionAdapter = (ErasingSelectionAdapter) target;
                StorageVolume2 volume = (StorageVolume2) argument;
                BackendFactoryProvider listener = selectionAdapter.listener;
                File volumeFile = new File(volume.path);
                try {
                    ((ActivityErasing) ((SelectionHost) ((MultiAdapter) listener.adapter).items).activity()).requestAccess(volumeFile);
                } catch (NullPointerException ignored) {
                }
                return;
            default:
                final ReportActionModeCallback callback = (ReportActionModeCallback) target;
                ActionMode actionMode = (ActionMode) argument;
                final SettingsReport settingsReports = callback.activity;
                // The selection is copied before sorting, so the activity's own collection is not
                // reordered. Positions are combined indexes: first the plain reports, then the
                // saved ones.
                ArrayList positions = new ArrayList(settingsReports.selectedPositions);
                if (!positions.isEmpty()) {
                    Collections.sort(positions);
                    reports = ReportData.getReports(settingsReports);
                    final ArrayList savedReports = ReportData.getSavedReports(settingsReports);
                    int reportCount = reports.size();
                    int savedCount = savedReports.size();
                    boolean reportsChanged = false;
                    boolean savedChanged = false;
                    // positions past the plain reports refer to the saved reports
                    for (int index = positions.size() - 1; index >= 0; index--) {
                        int intValue = ((Integer) positions.get(index)).intValue();
                        // With no saved reports, every position is taken as a plain report index.
                        // The int argument makes remove work by index, not by value.
                        if (savedCount <= 0 || intValue < reportCount) {
                            reports.remove(intValue);
                            reportsChanged = true;
                        } else {
                            savedReports.remove(intValue - reportCount);
                            savedChanged = true;
                        }
                    }
                    if (reportsChanged || savedChanged) {
                        // The null name opens the default preferences, the second wrapper the file
                        // named Reports. The plain list is written to whichever file already holds
                        // reports_v2 in the default, or else to the Reports file. Saved reports
                        // always go to the default file.
                        DelegateWrapper sharedPreferences = new DelegateWrapper(settingsReports, null);
                        DelegateWrapper sharedPreferences1 = new DelegateWrapper(settingsReports, "Reports");
                        boolean contains = ((SharedPreferences) sharedPreferences.target).contains("reports_v2");
                        if (reportsChanged) {
                            // An emptied list removes its key instead of storing an empty list.
                            if (reports.isEmpty()) {
                                if (contains) {
                                    sharedPreferences.remove2("reports_v2");
                                } else {
                                    sharedPreferences1.remove2("reports_v2");
                                }
                            } else if (contains) {
                                sharedPreferences.putStringList("reports_v2", reports, false);
                            } else {
                                sharedPreferences1.putStringList("reports_v2", reports, false);
                            }
                        }
                        if (savedChanged) {
                            if (savedReports.isEmpty()) {
                                sharedPreferences.remove2("savekey_reports");
                            } else {
                                sharedPreferences.putStringList("savekey_reports", savedReports, false);
                            }
                        }
                    }
                }
                // The list is refreshed and the action mode finished even when nothing was
                // selected.
                settingsReports.refreshList();
                actionMode.finish();
        }
    }

    /**
     * Target comes first and mode second, unlike ViewClickListener.
     */
    public DialogClickListener(Object target, int mode, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

}
