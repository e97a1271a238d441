/*
 * A clickable span in the two-factor dialog's text that requests a new emailed code. It shows a
 * loading dialog, then calls requestEmailCode with the index that LoginHandler.n received, handing
 * the dialog to the BackendFactoryProvider callback.
 */
package app.brivotra.ui;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.projectstar.ishredder.android.standard.R;

import app.support2.BackendFactoryProvider;
import dialogs.LoadingDialog;

public final class ResendCodeSpan extends ClickableSpan {
    public final LoginHandler handler;
    public final int index;

    public ResendCodeSpan(LoginHandler loginHandler, int index) {
        super();
        this.handler = loginHandler;
        // The index is passed back to requestEmailCode unchanged.
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        Context context = this.handler.activity;
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(context.getString(R.string.myps_sending_twofactor_email));
        dialog.show();
        this.handler.client.requestEmailCode(this.index, new BackendFactoryProvider(this, dialog, 12, false));
    }
}
