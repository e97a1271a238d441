package androidx.emoji2.text;

import android.app.Activity;
import android.content.Intent;

import app.support2.AccountDeletion;
import dialogs.LoadingDialog;

/**
 * Runs after the short pause that follows an account deletion. Kind 8 closes the "restarting"
 * dialog and starts the app afresh in a new task, closing the old screens.
 */
public final class RestartAfterDeletion implements Runnable {
    public final Object owner;
    public final Object dialog;
    public final Object argument;
    public final int kind;

    public RestartAfterDeletion(Object owner, Object dialog, Object argument, int kind) {
        this.owner = owner;
        this.dialog = dialog;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 8:
            default:
                Activity activity = (Activity) ((AccountDeletion) this.owner).activity;
                ((LoadingDialog) this.dialog).dismiss();
                Intent intent = (Intent) this.argument;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finishAffinity();
                return;
        }
    }
}
