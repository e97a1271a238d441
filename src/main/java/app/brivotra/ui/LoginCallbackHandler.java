/*
 * Callback for the device registration started from the two-factor dialog. Success dismisses that
 * dialog and finishes the login through the shared LoginHandler, and any error goes to the
 * handler's error display.
 */
package app.brivotra.ui;

import android.content.DialogInterface;

import com.bumptech.glide.e_2;

import app.license3.UserDetail;
import app.errors.TwoFactorRequiredException;

public final class LoginCallbackHandler extends e_2 {
    public final LoginHandler handler;
    public final DialogInterface dialog;

    public LoginCallbackHandler(LoginHandler loginHandler, DialogInterface dialogInterface) {
        this.handler = loginHandler;
        this.dialog = dialogInterface;
    }

    @Override
    public void a(Throwable th) {
        this.handler.handleLoginError(th);
    }

    @Override
    public void b(UserDetail userDetail) {
        // Only success closes the two-factor dialog. The error path in a leaves it as it is.
        this.dialog.dismiss();
        this.handler.onLoginSuccess();
    }

    // A further two-factor request after the code was sent is reported as an error.
    @Override
    public void n(int index) {
        a(new TwoFactorRequiredException());
    }
}
