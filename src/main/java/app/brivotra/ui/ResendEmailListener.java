/*
 * Neutral-button action of LoginHandler's unconfirmed-email dialog. It calls fetchKeyInfo for the
 * login email with a TaggedHolder that keeps the handler and that email as the callback.
 */
package app.brivotra.ui;

import android.content.DialogInterface;

import app.support2.TaggedHolder;
import com.renneza.module.myps.LicenseManager;

public final class ResendEmailListener implements DialogInterface.OnClickListener {
    public final LoginHandler handler;
    public final LicenseManager client;
    public final String email;

    public ResendEmailListener(LoginHandler loginHandler, LicenseManager client, String str) {
        this.handler = loginHandler;
        this.client = client;
        this.email = str;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TaggedHolder holder = new TaggedHolder(this.handler, this.email, 13, false);
        this.client.fetchKeyInfo(this.email, holder);
    }
}
