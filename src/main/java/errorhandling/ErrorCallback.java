package errorhandling;

import android.content.DialogInterface;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.activity.PasswordChangeCallback;

import app.support.ToastUtils;

/**
 * The "later" button of the log-in-again dialog. Kind 2: the password was not changed, which the
 * password change screen says in a toast.
 */
public final class ErrorCallback implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ErrorCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 2:
            default:
                PasswordChangeCallback callback = (PasswordChangeCallback) this.target;
                ToastUtils.showToast(callback.activity, callback.activity.getString(R.string.myps_error));
                return;
        }
    }
}
