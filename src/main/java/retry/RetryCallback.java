package retry;

import android.content.DialogInterface;
import android.content.Intent;

import com.renneza.module.myps.activity.MYPSLogin;
import com.renneza.module.myps.activity.PasswordChangeCallback;

/**
 * The "log in" button of the log-in-again dialog. Kind 3: the password change found the session
 * refused, so the login screen opens from the password change screen.
 */
public final class RetryCallback implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public RetryCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 3:
            default:
                PasswordChangeCallback callback = (PasswordChangeCallback) this.target;
                callback.activity.startActivityWithAnimation(new Intent(callback.activity, MYPSLogin.class));
                return;
        }
    }
}
