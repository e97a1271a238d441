/*
 * Opens MYPSPolicy from a clickable span in registration or login text. The view code decides both
 * the host type and the "view" extra: 0 and 1 cast the host to MYPSRegister and pass 0 or 1, while
 * any other code casts it to MYPSLogin, passes 1 and builds the intent from the application
 * context. The host has to match the code, or the cast throws ClassCastException.
 */
package app.brivotra.ui;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.renneza.module.myps.activity.MYPSLogin;
import com.renneza.module.myps.activity.MYPSPolicy;
import com.renneza.module.myps.activity.MYPSRegister;

public final class PolicyLinkSpan extends ClickableSpan {
    /**
     * A selector code for onClick, not an Android View.
     */
    public final int view;
    public final BaseActivity host;

    public PolicyLinkSpan(BaseActivity host, int view) {
        this.view = view;
        this.host = host;
    }

    @Override
    public final void onClick(View widget) {
        switch(this.view) {
            case 0: {
                MYPSRegister host = (MYPSRegister) this.host;
                host.startActivityWithAnimation(new Intent(host, MYPSPolicy.class).putExtra("view", 0));
                break;
            }
            case 1: {
                MYPSRegister host = (MYPSRegister) this.host;
                host.startActivityWithAnimation(new Intent(host, MYPSPolicy.class).putExtra("view", 1));
                break;
            }
            default: {
                MYPSLogin host = (MYPSLogin) this.host;
                host.startActivityWithAnimation(new Intent(host.getApplicationContext(), MYPSPolicy.class).putExtra("view", 1));
                break;
            }
        }
    }
}
