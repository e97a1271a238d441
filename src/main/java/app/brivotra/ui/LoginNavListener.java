/*
 * Handles the two navigation links on the MYPSLogin screen. Mode 0 opens registration through the
 * activity's result launcher with an explicit open transition, and any other mode opens the
 * password reset screen through openScreen.
 */
package app.brivotra.ui;

import android.content.Intent;
import android.view.View;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.activity.MYPSLogin;
import com.renneza.module.myps.activity.MYPSRegister;
import com.renneza.module.myps.activity.MYPSReset;

public final class LoginNavListener implements View.OnClickListener {
    public final int mode;
    public final MYPSLogin activity;

    public LoginNavListener(MYPSLogin activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // Registration is started through the launcher rather than openScreen, so
                // MYPSLogin receives a result when that screen returns.
                this.activity.launcher.launch(new Intent(this.activity.getApplicationContext(), MYPSRegister.class));
                // The transition is set right after the launch so that it applies to the screen
                // just started.
                this.activity.overridePendingTransition(R.anim.activity_transition_open_in, R.anim.activity_transition_open_out);
                return;
            }
            default: {
                int requestCode = MYPSLogin.REQUEST_CODE;
                this.activity.openScreen(new Intent(this.activity.getApplicationContext(), MYPSReset.class));
            }
        }
    }
}
