/*
 * Receives the result of the registration request that RegisterClickListener starts, reading the
 * dialog and activity from the shared RegisterState. Both a and b dismiss the loading dialog and
 * finish MYPSRegister with finishActivity(false); a shows an error toast first, while b sets
 * RESULT_OK first, and n does nothing.
 */
package app.brivotra.ui;

import android.app.Activity;

import app.callbacks.RegisterState;
import app.license3.UserDetail;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.activity.MYPSRegister;
import dialogs.LoadingDialog;
import app.support.ToastUtils;

public final class RegisterCallback extends com.bumptech.glide.e_2 {
    public final RegisterState state;

    public RegisterCallback(RegisterState state) {
        this.state = state;
    }

    /**
     * Failure path: the dialog is dismissed before the toast so it is not left on screen, and the
     * activity finishes without setting a result.
     */
    @Override
    public final void a(Throwable e) {
        RegisterState state = this.state;
        LoadingDialog loadingDialog = (LoadingDialog) state.dialog;
        loadingDialog.dismiss();

        MYPSRegister host = (MYPSRegister) state.activity;
        ToastUtils.showToast(host, host.getString(R.string.myps_error_login));
        host.finishActivity(false);
    }

    /**
     * Success sets RESULT_OK before finishing, so the screen that started registration can tell
     * success apart; the UserDetail is not read.
     */
    @Override
    public final void b(UserDetail userDetail) {
        RegisterState state = this.state;
        LoadingDialog loadingDialog = (LoadingDialog) state.dialog;
        loadingDialog.dismiss();

        MYPSRegister host = (MYPSRegister) state.activity;
        host.setResult(Activity.RESULT_OK);
        host.finishActivity(false);
    }

    @Override
    public final void n(int i) {
    }
}
