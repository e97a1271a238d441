/*
 * Screen for changing the account password: it wires three password fields to PasswordToggle
 * show/hide buttons and the change button to ChangePasswordClick. onPause reads three public
 * visibility flags and clicks each toggle whose flag is true. finishWithResult ends the flow,
 * returning RESULT_OK or RESULT_CANCELED to the caller.
 */
package com.renneza.module.myps.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.projectstar.ishredder.android.standard.R;

import app.brivotra.ui.BaseActivity;
import activities.ChangePasswordClick;
import activities.PasswordToggle;

import util.AppSettingsUtil;

public class MYPSChangePass extends BaseActivity {
    /**
     * Not set in this class; onPause clicks a field's toggle only when its flag is true, so the
     * flags must match what each field currently shows.
     */
    public boolean passCurrentVisible = false;
    public boolean passNewVisible = false;
    public boolean passConfirmVisible = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myps_activity_change_pass);
        AppSettingsUtil.setupActionBar(this, getString(R.string.myps_pass_change), true);

        EditText passCurrent = findViewById(R.id.passCurrent);
        EditText passNew = findViewById(R.id.passNew);
        EditText passConfirm = findViewById(R.id.passConfirm);
        ImageView passCurrentView = findViewById(R.id.passCurrentView);
        ImageView passNewView = findViewById(R.id.passNewView);
        ImageView passConfirmView = findViewById(R.id.passConfirmView);

        passCurrentView.setOnClickListener(new PasswordToggle(this, passCurrentView, passCurrent));
        // The new and confirm toggles get an extra argument 1 that the current-password toggle
        // does not.
        passNewView.setOnClickListener(new PasswordToggle(this, passNewView, passNew, 1));
        passConfirmView.setOnClickListener(new PasswordToggle(this, passConfirmView, passConfirm, 1));
        findViewById(R.id.change).setOnClickListener(new ChangePasswordClick(this, passCurrent, passNew, passConfirm));
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Hide any password that is still shown in clear text
        if (passCurrentVisible)
            findViewById(R.id.passCurrentView).performClick();

        if (passNewVisible)
            findViewById(R.id.passNewView).performClick();

        if (passConfirmVisible)
            findViewById(R.id.passConfirmView).performClick();
    }

    public static final int DEFAULT_FLAG = 0;

    /**
     * Closes the screen and tells the caller whether the password was changed.
     */
    public final void finishWithResult(boolean changed) {
        // The result is set before closing so it is in place when the screen ends.
        setResult(changed ? RESULT_OK : RESULT_CANCELED);
        closeWithAnimation(true);
    }
}
