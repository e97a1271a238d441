/*
 * Runs a four-digit PIN screen in one of three modes chosen by the "auth_key" intent extra:
 * creating a PIN by entering it twice, removing a stored PIN once it is re-entered, and checking a
 * PIN. Keypad buttons and a text watcher route input through listener objects back into
 * handlePinChanged, which mirrors the entry in dots and characters and, once four characters
 * exist, compares it with the first entry or the stored "build" value. Results appear through
 * showStatus, and each next step runs as a delayed AuthStepRunnable on one shared Handler. Leaving
 * the screen before unlocking clears the entry.
 */
package com.renneza.ishredder.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.VectorEnabledTintResources;

import com.projectstar.ishredder.android.standard.R;

import androidx.core.content.ContextCompat;

import app.common.DelegateWrapper;

import app.support.ToastUtils;

import app.brivotra.ui.BaseActivity;
import app.license.LicenseActivity;

import app.locale.AppLocaleState;
import app.executor.LocaleLockHolder;

import app.listeners2.PinKeyClickListener;
import app.listeners2.AuthStepRunnable;
import app.listeners2.PinTextWatcher;

import u.Ordinals;

public class ActivityAuthentication extends Activity {

    /**
     * Value of "auth_key" that selects the enter-twice creation flow in handlePinChanged.
     */
    public static final int MODE_CREATE = 0;
    public final Handler handler = new Handler();
    public DelegateWrapper pinStorage;
    public RadioButton pinDot1;
    public RadioButton pinDot2;
    public RadioButton pinDot3;
    public RadioButton pinDot4;
    public RadioButton greenDot1;
    public RadioButton greenDot2;
    public RadioButton greenDot3;
    public RadioButton greenDot4;
    public RadioButton redDot1;
    public RadioButton redDot2;
    public RadioButton redDot3;
    public RadioButton redDot4;
    public TextView pinChar1;
    public TextView pinChar2;
    public TextView pinChar3;
    public TextView pinChar4;
    public EditText pinInput;
    public TextView title;
    public TextView showPinButton;
    /**
     * First entry in creation mode; null until four characters first arrive, and cleared again
     * when the second entry does not match or on reset.
     */
    public String firstPin = null;
    public Vibrator vibrator;
    /**
     * Mirrors the enabled state of pinInput as last set by showStatus.
     */
    public boolean inputEnabled = true;
    /**
     * Set by the success branch of showStatus; while true, onPause keeps the entry instead of
     * clearing it.
     */
    public boolean unlocked = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_authentication);
        BaseActivity.applyInsetsWithInitialPadding(findViewById(android.R.id.content));

        // A failure to colour the navigation bar is ignored so screen setup continues.
        try {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        } catch (Exception ignored) {
        }

        // Static read, only triggers class initialization
        LocaleLockHolder initTrigger = AppLocaleState.lockHolder;
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);

        // Holds the saved PIN; later reads cast its target to SharedPreferences and use the key
        // "build".
        pinStorage = new DelegateWrapper(this, null);

        pinDot1 = findViewById(R.id.mRad1);
        pinDot2 = findViewById(R.id.mRad2);
        pinDot3 = findViewById(R.id.mRad3);
        pinDot4 = findViewById(R.id.mRad4);

        greenDot1 = findViewById(R.id.mRad1Green);
        greenDot2 = findViewById(R.id.mRad2Green);
        greenDot3 = findViewById(R.id.mRad3Green);
        greenDot4 = findViewById(R.id.mRad4Green);

        redDot1 = findViewById(R.id.mRad1Red);
        redDot2 = findViewById(R.id.mRad2Red);
        redDot3 = findViewById(R.id.mRad3Red);
        redDot4 = findViewById(R.id.mRad4Red);

        pinChar1 = findViewById(R.id.mRad1Text);
        pinChar2 = findViewById(R.id.mRad2Text);
        pinChar3 = findViewById(R.id.mRad3Text);
        pinChar4 = findViewById(R.id.mRad4Text);

        title = findViewById(R.id.mTitle);
        pinInput = findViewById(R.id.mEditText);
        showPinButton = findViewById(R.id.mShowPinCode);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Each key gets the activity and an action code; the code, not the button id, decides what
        // the listener does, so codes must stay paired with their buttons.
        findViewById(R.id.authBack).setOnClickListener(new PinKeyClickListener(this, 4));
        findViewById(R.id.auth0).setOnClickListener(new PinKeyClickListener(this, 5));
        findViewById(R.id.auth1).setOnClickListener(new PinKeyClickListener(this, 6));
        findViewById(R.id.auth2).setOnClickListener(new PinKeyClickListener(this, 7));
        findViewById(R.id.auth3).setOnClickListener(new PinKeyClickListener(this, 8));
        findViewById(R.id.auth4).setOnClickListener(new PinKeyClickListener(this, 9));
        findViewById(R.id.auth5).setOnClickListener(new PinKeyClickListener(this, 10));
        findViewById(R.id.auth6).setOnClickListener(new PinKeyClickListener(this, 11));
        findViewById(R.id.auth7).setOnClickListener(new PinKeyClickListener(this, 12));
        findViewById(R.id.auth8).setOnClickListener(new PinKeyClickListener(this, 0));
        findViewById(R.id.auth9).setOnClickListener(new PinKeyClickListener(this, 1));
        // Every edit, typed or coming from the keypad, reaches handlePinChanged through this
        // watcher.
        pinInput.addTextChangedListener(new PinTextWatcher(this));
        findViewById(R.id.authCancel).setOnClickListener(new PinKeyClickListener(this, 2));
        findViewById(R.id.mShowPinCode).setOnClickListener(new PinKeyClickListener(this, 3));

        final boolean licensed = LicenseActivity.isLicensingEnabled(this);
        final boolean pro = LicenseActivity.isLifetime(this);
        final boolean gov = LicenseActivity.isGovernment(this);
        final boolean mil = LicenseActivity.isMil(this);
        final boolean business = LicenseActivity.isBusiness(this);
        TextView currentVersion = findViewById(R.id.current_version);
        // Checks run in the order business, lifetime, gov, mil, so a licence that is both business
        // and lifetime shows BUSINESS; an unlicensed app shows FREE whatever the other flags say.
        currentVersion.setText(licensed ? business ? "BUSINESS" : pro ? "LIFETIME" : gov ? "GOV" : mil ? "MIL" : "PRO" : "FREE");
        // Colour is chosen apart from the label: unlicensed and business are blue, gov white, mil
        // yellow, and lifetime or plain PRO use the accent colour, so a lifetime licence that is
        // also gov shows LIFETIME in white.
        currentVersion.setTextColor(ContextCompat.getColor(this, !licensed || business ? R.color.accentBlue : gov ? R.color.accentWhite : mil ? R.color.accentYellow : R.color.colorAccent));
    }

    @Override
    public final void onBackPressed() {
        // In check mode finishAffinity also closes the activities below this one in the task, so
        // backing out leaves none of them on screen; the other modes close only this screen.
        if (getIntent().getIntExtra("auth_key", -1) == 2)
            this.finishAffinity();
        else finish();
    }

    @Override
    public final void onPause() {
        // Clears a half-typed PIN when the screen is left, unless the entry already succeeded.
        if (!unlocked)
            resetPin();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every return to the screen starts from an empty entry and the default title.
        resetPin();
    }

    /**
     * Sets whether input is accepted, an optional title (null keeps the current one) and a colour
     * state picked from status after Ordinals.ordinal translates it.
     */
    public final void showStatus(String text, int status, boolean isEdit) {
        pinInput.setEnabled(isEdit);
        inputEnabled = isEdit;
        if (text != null)
            title.setText(text);
        // All red and green dots are hidden first so that only the set chosen below is visible.
        redDot1.setVisibility(View.GONE);
        redDot2.setVisibility(View.GONE);
        redDot3.setVisibility(View.GONE);
        redDot4.setVisibility(View.GONE);
        greenDot1.setVisibility(View.GONE);
        greenDot2.setVisibility(View.GONE);
        greenDot3.setVisibility(View.GONE);
        greenDot4.setVisibility(View.GONE);
        switch (Ordinals.ordinal(status)) {
        case 0:
            pinInput.setText("");
            title.setTextColor(ContextCompat.getColor(this, R.color.colorTint));
            pinChar1.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            pinChar2.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            pinChar3.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            pinChar4.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            break;
        // Success state: marks the screen unlocked and shows all four green dots.
        case 1:
            unlocked = true;
            title.setTextColor(ContextCompat.getColor(this, R.color.accentGreen));
            pinChar1.setTextColor(ContextCompat.getColor(this, R.color.accentGreen));
            pinChar2.setTextColor(ContextCompat.getColor(this, R.color.accentGreen));
            pinChar3.setTextColor(ContextCompat.getColor(this, R.color.accentGreen));
            pinChar4.setTextColor(ContextCompat.getColor(this, R.color.accentGreen));
            greenDot1.setVisibility(View.VISIBLE);
            greenDot2.setVisibility(View.VISIBLE);
            greenDot3.setVisibility(View.VISIBLE);
            greenDot4.setVisibility(View.VISIBLE);
            break;
        // Error state: an editable screen just clears the entry, while a locked one vibrates for
        // 200 ms and shakes the title instead.
        case 2:
            if (isEdit)
                pinInput.setText("");
            else {
                vibrator.vibrate(200L);
                title.startAnimation(AnimationUtils.loadAnimation(this, R.anim.authentication_shake));
            }
            title.setTextColor(ContextCompat.getColor(this, R.color.accentRed));
            pinChar1.setTextColor(ContextCompat.getColor(this, R.color.accentRed));
            pinChar2.setTextColor(ContextCompat.getColor(this, R.color.accentRed));
            pinChar3.setTextColor(ContextCompat.getColor(this, R.color.accentRed));
            pinChar4.setTextColor(ContextCompat.getColor(this, R.color.accentRed));
            redDot1.setVisibility(View.VISIBLE);
            redDot2.setVisibility(View.VISIBLE);
            redDot3.setVisibility(View.VISIBLE);
            redDot4.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * Called on every change of pinInput; the length drives all three dot rows and the shown
     * characters, e.g. "12" checks dots 1 and 2 and shows "1" and "2", leaving slots 3 and 4
     * empty.
     */
    public static void handlePinChanged(ActivityAuthentication inst) {
        int length = inst.pinInput.length();
        inst.pinDot1.setChecked(length >= 1);
        inst.pinDot2.setChecked(length >= 2);
        inst.pinDot3.setChecked(length >= 3);
        inst.pinDot4.setChecked(length >= 4);
        inst.redDot1.setChecked(length >= 1);
        inst.redDot2.setChecked(length >= 2);
        inst.redDot3.setChecked(length >= 3);
        inst.redDot4.setChecked(length >= 4);
        inst.greenDot1.setChecked(length >= 1);
        inst.greenDot2.setChecked(length >= 2);
        inst.greenDot3.setChecked(length >= 3);
        inst.greenDot4.setChecked(length >= 4);

        inst.pinChar1.setText(length >= 1 ? String.valueOf(inst.pinInput.getText().charAt(0)) : "");
        inst.pinChar2.setText(length >= 2 ? String.valueOf(inst.pinInput.getText().charAt(1)) : "");
        inst.pinChar3.setText(length >= 3 ? String.valueOf(inst.pinInput.getText().charAt(2)) : "");
        inst.pinChar4.setText(length >= 4 ? String.valueOf(inst.pinInput.getText().charAt(3)) : "");
        // Nothing is compared until four characters exist; longer input also enters this block.
        if (inst.pinInput.length() >= 4) {
            switch (inst.getIntent().getIntExtra("auth_key", -1)) {
            case 0:
                // Creation flow: entry "1234" is kept as firstPin; a second "1234" is saved under
                // "build", while "1243" clears firstPin so the user starts over from the first
                // entry.
                if (inst.firstPin == null) {
                    inst.firstPin = inst.pinInput.getText().toString();
                    inst.runDelayed(new AuthStepRunnable(inst, 0), 100);
                } else if (inst.firstPin.equals(inst.pinInput.getText().toString())) {
                    // The PIN is saved only after both entries match.
                    inst.pinStorage.putString2("build", inst.firstPin);
                    inst.showStatus(inst.getString(R.string.pin_successfully_set), 2, false);
                    inst.runDelayed(new AuthStepRunnable(inst, 1), 400);
                } else {
                    inst.firstPin = null;
                    inst.showStatus(inst.getString(R.string.auth_pin_wrong), 3, false);
                    inst.runDelayed(new AuthStepRunnable(inst, 2), 650);
                }
                break;
            case 1:
                // Removal flow: the entry must equal the stored "build" value; with no stored PIN
                // the getString default is null and the comparison fails.
                if (inst.pinInput.getText().toString().equals(((SharedPreferences) inst.pinStorage.target).getString("build", null))) {
                    inst.pinStorage.remove2("build");
                    inst.showStatus(inst.getString(R.string.remove_successful), 2, false);
                    inst.runDelayed(new AuthStepRunnable(inst, 3), 400);
                } else {
                    inst.showStatus(inst.getString(R.string.auth_pin_wrong), 3, false);
                    inst.runDelayed(new AuthStepRunnable(inst, 4), 400);
                }
                break;
            case 2:
                // Check flow: the same comparison as removal, but the stored PIN is kept.
                if (inst.pinInput.getText().toString().equals(((SharedPreferences) inst.pinStorage.target).getString("build", null))) {
                    inst.showStatus(inst.getString(R.string.pin_code_successful), 2, false);
                    inst.runDelayed(new AuthStepRunnable(inst, 5), 400);
                } else {
                    inst.showStatus(inst.getString(R.string.auth_pin_wrong), 3, false);
                    inst.runDelayed(new AuthStepRunnable(inst, 6), 400);
                }
                break;
            default:
                // An unknown or missing "auth_key" (default -1) ends the screen after an error
                // toast.
                ToastUtils.showToast(inst, inst.getString(R.string.error_occurred));
                inst.finish();
                break;
            }
        }
    }

    /**
     * Returns to an empty first entry with hidden characters, the enter-PIN title and input
     * enabled.
     */
    public final void resetPin() {
        pinInput.setText("");
        firstPin = null;
        setPinVisibility(View.GONE);
        // The characters were just hidden, so this always picks the show label.
        showPinButton.setText(pinChar1.getVisibility() == View.GONE ? R.string.auth_pin_show : R.string.auth_pin_hide);
        showStatus(getString(R.string.auth_pin_enter), 1, true);
    }

    /**
     * Clearing every pending message first means only the latest step runs; a step posted for 400
     * ms is dropped if another is posted before it fires.
     */
    public final void runDelayed(Runnable runnable, int duration) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, duration);
    }

    /**
     * Shows or hides the four characters together with their matching white dots.
     */
    public final void setPinVisibility(int visible) {
        pinChar1.setVisibility(visible);
        pinChar2.setVisibility(visible);
        pinChar3.setVisibility(visible);
        pinChar4.setVisibility(visible);
        findViewById(R.id.mRad1White).setVisibility(visible);
        findViewById(R.id.mRad2White).setVisibility(visible);
        findViewById(R.id.mRad3White).setVisibility(visible);
        findViewById(R.id.mRad4White).setVisibility(visible);
    }
}
