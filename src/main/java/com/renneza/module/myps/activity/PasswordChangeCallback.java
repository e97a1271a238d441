/*
 * Handles the result of a password change for MYPSChangePass and dismisses the loading dialog
 * first on both paths. On success it cancels and clears the shared toast list, shows a
 * confirmation toast and ends the screen with a changed result. On failure a mismatch shows a
 * dialog, an authentication error calls LicenseManager.reconnect with this callback wrapped in
 * retry and error handlers, and anything else shows a generic error toast.
 */
package com.renneza.module.myps.activity;

import android.widget.Toast;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.LicenseManager;

import java.util.ArrayList;

import app.errors.AuthException;
import app.errors.PasswordMismatchException;
import app.support.CustomDialogBuilder;
import app.support.ToastUtils;

import retry.RetryCallback;

import callbacks.ResultCallback;

import errorhandling.ErrorCallback;

import dialogs.LoadingDialog;

public final class PasswordChangeCallback implements ResultCallback {
    public final MYPSChangePass activity;
    public final LoadingDialog loadingDialog;

    public PasswordChangeCallback(MYPSChangePass activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess() {
        loadingDialog.dismiss();
        String message = activity.getString(R.string.myps_pass_changed);

        // Cancel toasts that are still queued before showing the new one
        ArrayList<Toast> toasts = ToastUtils.toasts;
        // The shared list can be null, in which case cancelling is skipped; clearing it drops the
        // cancelled toasts.
        if (toasts != null) {
            for (Toast toast : toasts) {
                toast.cancel();
            }
            toasts.clear();
        }
        ToastUtils.createToast(activity, message).show();
        // Called last, after the toast is shown, so the screen closes only on success.
        activity.finishWithResult(true);
    }

    @Override
    public void onFailure(Throwable tr) {
        loadingDialog.dismiss();

        // A mismatch only shows a dialog; the screen stays open.
        if (tr instanceof PasswordMismatchException) {
            CustomDialogBuilder dialog = new CustomDialogBuilder(activity);
            dialog.setTitle(activity.getString(R.string.myps_pass_reset_failed));
            dialog.setMessage(activity.getString(R.string.myps_pass_reset_failed_message));
            dialog.setPositiveButton(activity.getString(R.string.myps_ok), null);
            dialog.showDialog();
        } else {
            if (tr instanceof AuthException) {
                try {
                    // This callback is wrapped in RetryCallback and ErrorCallback with the values
                    // 3 and 2; if reconnect throws, the generic error toast is shown instead.
                    LicenseManager.reconnect(activity, true,
                            new RetryCallback(3, this),
                            new ErrorCallback(2, this));
                } catch (Exception e) {
                    ToastUtils.showToast(activity, activity.getString(R.string.myps_error));
                }
            } else {
                ToastUtils.showToast(activity, activity.getString(R.string.myps_error));
            }
        }
    }
}
