package app.support2;

import android.content.Context;

import com.projectstar.ishredder.android.standard.R;

import app.brivotra.ui.ResendCodeSpan;
import app.listeners.ResultListener;
import app.support.ToastUtils;
import dialogs.LoadingDialog;

/**
 * Links a nested list to the row of its parent list that holds it (kind 15: the adapter of the
 * category groups and the group's row holder), or a screen part to the view it acts on (kind 12).
 */
public final class BackendFactoryProvider implements ResultListener {

    public final Object adapter;
    public final Object holder;
    public final int kind;
    public final boolean flag;

    public BackendFactoryProvider(Object adapter, Object holder, int kind, boolean flag) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
        this.flag = flag;
    }

    /**
     * Kind 12: the two-factor code was e-mailed; the sending dialog closes and a toast says so.
     */
    @Override
    public void onSuccess() {
        ((LoadingDialog) this.holder).dismiss();
        Context context = ((ResendCodeSpan) this.adapter).handler.activity;
        ToastUtils.showToast(context, context.getString(R.string.myps_twofactor_sent));
    }

    /**
     * Kind 12: the code could not be sent; the sending dialog closes and the error is shown.
     */
    @Override
    public void onFailure(Throwable throwable) {
        ((LoadingDialog) this.holder).dismiss();
        Context context = ((ResendCodeSpan) this.adapter).handler.activity;
        ToastUtils.showToast(context, context.getString(R.string.myps_error));
    }
}
