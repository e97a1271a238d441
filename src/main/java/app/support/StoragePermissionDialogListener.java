/*
 * Handles the storage-access dialog's button, then always dismisses the dialog. Action 0 opens
 * this app's all-files-access settings screen on Android 11 and later, and shows a toast with
 * manual steps if that screen cannot be opened. Any other action requests write storage permission
 * through ColorCompat with request code 0.
 */
package app.support;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.projectstar.ishredder.android.standard.R;

import compat.ColorCompat;

public final class StoragePermissionDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Activity activity;

    public StoragePermissionDialogListener(Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0: {
                try {
                    // Below Android 11, action 0 launches nothing and only dismisses the dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        // The package URI points the settings screen straight at this app's entry.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(activity, "Error occurred. Please do so manually: System settings -> Apps -> (three dots) Special access -> All files access", Toast.LENGTH_SHORT).show();
                }
                dialogInterface.dismiss();
                break;
            }
            default: {
                String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

                try {
                    // The activity's permission result callback receives request code 0 to match
                    // this request; any Throwable shows a generic error toast instead.
                    ColorCompat.requestPermissions(activity, permission, 0);
                } catch (Throwable e) {
                    ToastUtils.showToast(activity, activity.getString(R.string.error_occurred));
                }

                dialogInterface.dismiss();
                break;
            }
        }
    }
}
