/*
 * Asks for an e-mail address and sends it through LicenseManager.fetchAccountInfo once it passes
 * the local checks. A loading dialog that the user cannot cancel covers the screen while the
 * request runs. Both result paths dismiss that dialog first; success then shows a toast and closes
 * the screen, and failure shows an error toast that names the server's error code when there is
 * one. The activity is itself the send button's click listener.
 */
package com.renneza.module.myps.activity;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.LicenseManager;

import java.util.Locale;

import app.brivotra.ui.BaseActivity;
import app.errors.ServerException;
import app.listeners.ResultListener;
import app.support.ToastUtils;
import dialogs.LoadingDialog;
import util.AppSettingsUtil;

/**
 * Password reset: the account server is asked to send a reset code to the given e-mail address.
 */
public class MYPSReset extends BaseActivity implements View.OnClickListener {
    public EditText emailField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myps_activity_reset);
        applyInsetsWithInitialPadding(findViewById(android.R.id.content));
        AppSettingsUtil.setupActionBar(this, getString(R.string.myps_reset), true);
        this.emailField = findViewById(R.id.resetEmail);
        findViewById(R.id.resetSend).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Trimming means an input of only spaces counts as empty.
        String email = this.emailField.getText().toString().trim();
        // An empty or malformed address sets an error on the field and returns before any request
        // is made, so no dialog appears.
        if (email.isEmpty()) {
            this.emailField.setError(getString(R.string.myps_error_email));
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            this.emailField.setError(getString(R.string.myps_error_email_wrong));
            return;
        }
        // Clears an error left on the field by an earlier failed attempt.
        this.emailField.setError(null);
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.myps_reset_sending));
        loadingDialog.show();
        new LicenseManager(this).fetchAccountInfo(email, new ResultListener() {
            @Override
            public void onSuccess() {
                loadingDialog.dismiss();
                ToastUtils.showToast(MYPSReset.this, getString(R.string.myps_reset_sent));
                // The screen closes only on success; after a failure it stays open so the address
                // can be corrected and sent again.
                closeWithAnimation(true);
            }

            @Override
            public void onFailure(Throwable throwable) {
                loadingDialog.dismiss();
                if (throwable instanceof ServerException) {
                    // Locale.ENGLISH keeps the code in Western digits; for example, code 42
                    // appends " (E=42)" to the error text.
                    ToastUtils.showToast(MYPSReset.this, getString(R.string.myps_error) + String.format(Locale.ENGLISH, " (E=%s)", ((ServerException) throwable).code));
                } else {
                    ToastUtils.showToast(MYPSReset.this, getString(R.string.myps_error));
                }
            }
        });
    }
}
