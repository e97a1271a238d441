/*
 * Handles a dialog button by treating its target as a SharedFilesTask. A click opens the in-app
 * purchase settings screen from that task's fragment and then closes the dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.renneza.ishredder.activity.settings.SettingsInApp;

import app.license.LicenseActivity;
import app.selection.SharedFilesTask;

/** Kind 2: the "upgrade" answer of the shared-files dialog opens the purchase screen. */
public final class DialogClickAction implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public DialogClickAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedFilesTask task = (SharedFilesTask) target;
        android.content.Context context = task.fragment.getHostContext();
        // The manageMode extra carries whether licensing is enabled for this context, read before
        // the activity starts.
        Intent intent = new Intent(context, SettingsInApp.class).putExtra("manageMode", LicenseActivity.isLicensingEnabled(context));
        task.fragment.startActivity(intent);
        dialog.dismiss();
    }
}
