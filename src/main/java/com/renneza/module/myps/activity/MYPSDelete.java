/*
 * Sets up the account deletion screen. The password field has a visibility toggle. The
 * confirmation checkbox can also be toggled through its text label. The delete button starts
 * disabled and dimmed. PasswordDeleteClickListener serves both the toggle (index 0) and the delete
 * button (index 1), each holding the same password field.
 */
package com.renneza.module.myps.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.projectstar.ishredder.android.standard.R;

import app.brivotra.ui.BaseActivity;
import app.brivotra.ui.CheckBoxClickListener;
import app.brivotra.ui.CheckChangeListener;
import app.brivotra.ui.PasswordDeleteClickListener;
import util.AppSettingsUtil;

/**
 * Deletes the account: the password, a box confirming the deletion (which enables the button) and
 * the delete button.
 */
public class MYPSDelete extends BaseActivity {
    public static final int REQUEST_CODE = 3004;

    /**
     * Kept in a field, unlike the other views, so the icon stays reachable through the activity
     * after onCreate.
     */
    public ImageView visibilityIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myps_activity_delete);
        applyInsetsWithInitialPadding(findViewById(android.R.id.content));
        AppSettingsUtil.setupActionBar(this, getString(R.string.myps_delete_acc), true);

        EditText password = findViewById(R.id.deletePassword);
        this.visibilityIcon = findViewById(R.id.passView);
        this.visibilityIcon.setOnClickListener(new PasswordDeleteClickListener(this, password, 0));
        AppCompatCheckBox confirm = findViewById(R.id.checkboxDelete);
        // The change listener receives this activity, so a checked state can act on the screen's
        // views.
        confirm.setOnCheckedChangeListener(new CheckChangeListener(0, this));
        findViewById(R.id.checkboxDeleteText).setOnClickListener(new CheckBoxClickListener(confirm, 0));
        // Disabled and set to 0.6 alpha together, so the button ignores taps and also looks
        // inactive.
        findViewById(R.id.deleteAcc).setEnabled(false);
        findViewById(R.id.deleteAcc).setAlpha(0.6f);
        // Attached while the button is disabled. A disabled view does not deliver clicks, so this
        // listener fires only after the button is enabled again.
        findViewById(R.id.deleteAcc).setOnClickListener(new PasswordDeleteClickListener(this, password, 1));
    }
}
