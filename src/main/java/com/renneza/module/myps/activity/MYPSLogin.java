package com.renneza.module.myps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.projectstar.ishredder.android.standard.R;

import app.brivotra.ui.ActionClickListener;
import app.brivotra.ui.BaseActivity;
import app.brivotra.ui.LoginNavListener;
import app.brivotra.ui.PolicyLinkSpan;
import dialogs.LoadingDialog;
import util.AppSettingsUtil;

/**
 * Account login: e-mail and password, with links to registration, password reset and the privacy
 * statement. A successful login opens the licence overview, or, when another screen started this
 * one for a result, returns to it.
 */
public class MYPSLogin extends BaseActivity {
    public static final int REQUEST_CODE = 3001;

    public LoadingDialog loadingDialog;
    /**
     * True when the screen was started for a result: the caller goes on after the login, so the
     * licence overview is not opened.
     */
    public boolean loginComplete = false;
    public final ScreenLauncher launcher = new ScreenLauncher();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myps_activity_login);
        applyInsetsWithInitialPadding(findViewById(android.R.id.content));
        AppSettingsUtil.setupActionBar(this, getString(R.string.myps_login), true);
        this.loginComplete = getCallingActivity() != null;

        EditText email = findViewById(R.id.loginEmail);
        EditText password = findViewById(R.id.loginPassword);
        findViewById(R.id.login).setOnClickListener(new ActionClickListener(this, email, password, 1));
        findViewById(R.id.register).setOnClickListener(new LoginNavListener(this, 0));
        findViewById(R.id.reset).setOnClickListener(new LoginNavListener(this, 1));
        AppSettingsUtil.setClickableText(this, (TextView) findViewById(R.id.policy), getString(R.string.myps_login_policy),
                new String[]{getString(R.string.myps_privacy_statement)}, new ClickableSpan[]{new PolicyLinkSpan(this, 2)});
    }

    /**
     * A registration that ended logged in counts as a login.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MYPSRegister.REQUEST_CODE && resultCode == RESULT_OK) {
            if (!this.loginComplete) {
                openScreen(new Intent(getApplicationContext(), MYPSMain.class));
            }
            finishLogin(this.loginComplete);
        }
    }

    public final void openScreen(Intent intent) {
        startActivityWithAnimation(intent);
    }

    /**
     * Closes the login screen; with returnResult the caller is told that the login succeeded.
     */
    public final void finishLogin(boolean returnResult) {
        if (returnResult) {
            setResult(RESULT_OK);
        }
        closeWithAnimation(true);
    }

    /**
     * Starts a screen whose result comes back to this one.
     */
    public final class ScreenLauncher {
        public void launch(Intent intent) {
            startActivityForResult(intent, MYPSRegister.REQUEST_CODE);
        }
    }
}
