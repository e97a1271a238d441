/*
 * Collects a four-digit PIN from an on-screen keypad and, depending on the integer extra under
 * AUTH_KEY, sets, removes or checks the PIN stored in TinyDB under "build". Keypad buttons append
 * digits to mEditText, whose TextWatcher calls update while isEnabled is true. update mirrors the
 * digits into four indicator sets and, once four characters are present, dispatches to setPin,
 * removePin or verifyPin. Those call setColor with enabled false to freeze input during green or
 * red feedback, then post a delayed Handler runnable that finishes the activity, opens
 * StartActivity, or re-enables input for another try. onResume resets the entry state each time
 * the screen returns.
 */
package com.renneza.ishredder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.screen.StartActivity;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;
import com.renneza.ishredder.utility.Utility;
import com.renneza.ishredder.utility.language.Language;

import java.util.ArrayList;

public class Authentication extends Activity {

    /**
     * Intent extra name that selects the mode: AUTH_SET (0), AUTH_REMOVE (1) or AUTH_ASK (2).
     */
    public static final String AUTH_KEY = "AUTH_KEY";
    public static final int AUTH_REMOVE = 1;
    public static final int AUTH_SET = 0;
    public static final int AUTH_ASK = 2;
    public static final int AUTH_REQUEST = 12;
    /**
     * Delay in milliseconds between showing success or failure feedback and acting on it.
     */
    private static final int waitTime = 500;
    private static final int vibrateTime = 200;
    /**
     * Holds the first entry while a new PIN is being set; null means the first entry has not been
     * made yet.
     */
    private String first = null;
    private Vibrator vibrator;

    private TextView mTitle;
    private EditText mEditText;

    private RadioButton mRad1, mRad2, mRad3, mRad4;
    private RadioButton mRad1Green, mRad2Green, mRad3Green, mRad4Green;
    private RadioButton mRad1Red, mRad2Red, mRad3Red, mRad4Red;
    private TextView mRad1Text, mRad2Text, mRad3Text, mRad4Text;

    /**
     * When false, text changes do not call update, so clearing or typing during feedback does not
     * re-run the PIN checks.
     */
    private boolean isEnabled = true;
    private TinyDB tinyDB;

    /**
     * Feedback state applied by setColor: accent with green overlays, red with red overlays, or
     * primary with no overlays.
     */
    enum Color {
        GREEN,
        RED,
        NORMAL
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is loaded from TinyDB, defaulting to "en", before setContentView so the
        // inflated layout uses the chosen locale.
        Language.load(this, (tinyDB = new TinyDB(this)).getString("language", "en"));
        Utility.colorNavigationBar(this, R.color.colorPrimaryDark);

        setContentView(R.layout.activity_authentication);

        initOnCreate();

        ImageView ic_edition = findViewById(R.id.mEdition);
        ArrayList<EraseMethods.Version> versions = InAppSettings.getCurrentVersion(this);
        // Checks MIL, then ENT, then PRO, so the highest listed edition wins the icon; with none
        // of them the standard icon is shown.
        if (versions.contains(EraseMethods.Version.MIL)) {
            ic_edition.setImageResource(R.drawable.ic_pass_mil);
        } else if (versions.contains(EraseMethods.Version.ENT)) {
            ic_edition.setImageResource(R.drawable.ic_pass_ent);
        } else if (versions.contains(EraseMethods.Version.PRO)) {
            ic_edition.setImageResource(R.drawable.ic_pass_pro);
        } else {
            ic_edition.setImageResource(R.drawable.ic_pass_std);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first means a PIN-setting sequence left half done restarts from the first
        // entry.
        first = null;
        mEditText.setText("");
        // Digits start hidden; the show/hide label on the next line is set to match the current
        // visibility.
        setVisibility(View.GONE);
        ((TextView) findViewById(R.id.mShowPinCode)).setText((mRad1Text.getVisibility() == View.GONE ? R.string.show_pin_code : R.string.hide_pin_code));
        // Sets isEnabled to true before NORMAL clears the text, so the watcher runs update with
        // length 0 and unchecks every indicator.
        setColor(true, Color.NORMAL, getString(R.string.enter_pin_code));
    }

    private void initOnCreate() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        mTitle = findViewById(R.id.mTitle);
        mEditText = findViewById(R.id.mEditText);
        mRad1 = findViewById(R.id.mRad1);
        mRad2 = findViewById(R.id.mRad2);
        mRad3 = findViewById(R.id.mRad3);
        mRad4 = findViewById(R.id.mRad4);
        mRad1Green = findViewById(R.id.mRad1Green);
        mRad2Green = findViewById(R.id.mRad2Green);
        mRad3Green = findViewById(R.id.mRad3Green);
        mRad4Green = findViewById(R.id.mRad4Green);
        mRad1Red = findViewById(R.id.mRad1Red);
        mRad2Red = findViewById(R.id.mRad2Red);
        mRad3Red = findViewById(R.id.mRad3Red);
        mRad4Red = findViewById(R.id.mRad4Red);
        mRad1Text = findViewById(R.id.mRad1Text);
        mRad2Text = findViewById(R.id.mRad2Text);
        mRad3Text = findViewById(R.id.mRad3Text);
        mRad4Text = findViewById(R.id.mRad4Text);

        findViewById(R.id.authBack).setOnClickListener(v -> {
            // Removes only the last character; the pos > 0 guard avoids a delete on an empty
            // field.
            int pos = mEditText.getText().length();
            if (pos > 0)
                mEditText.getText().delete(pos - 1, pos);
        });
        // Each append fires the TextWatcher, so the fourth digit pressed triggers the mode action
        // through update.
        findViewById(R.id.auth0).setOnClickListener(v -> mEditText.getText().append("0"));
        findViewById(R.id.auth1).setOnClickListener(v -> mEditText.getText().append("1"));
        findViewById(R.id.auth2).setOnClickListener(v -> mEditText.getText().append("2"));
        findViewById(R.id.auth3).setOnClickListener(v -> mEditText.getText().append("3"));
        findViewById(R.id.auth4).setOnClickListener(v -> mEditText.getText().append("4"));
        findViewById(R.id.auth5).setOnClickListener(v -> mEditText.getText().append("5"));
        findViewById(R.id.auth6).setOnClickListener(v -> mEditText.getText().append("6"));
        findViewById(R.id.auth7).setOnClickListener(v -> mEditText.getText().append("7"));
        findViewById(R.id.auth8).setOnClickListener(v -> mEditText.getText().append("8"));
        findViewById(R.id.auth9).setOnClickListener(v -> mEditText.getText().append("9"));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isEnabled)
                    update();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.authCancel).setOnClickListener(v -> {
            // In ASK mode this closes this activity and every activity below it in the same task;
            // in the other modes it only closes this screen.
            if (getIntent().getIntExtra(AUTH_KEY, -1) == AUTH_ASK)
                ActivityCompat.finishAffinity(this);
            else
                finish();
        });

        findViewById(R.id.mShowPinCode).setOnClickListener(v -> {
            // Toggles between visible and gone based on the first digit view, then updates the
            // label to offer the opposite action.
            setVisibility((mRad1Text.getVisibility() == View.GONE ? View.VISIBLE : View.GONE));
            ((TextView) findViewById(R.id.mShowPinCode)).setText((mRad1Text.getVisibility() == View.GONE ? R.string.show_pin_code : R.string.hide_pin_code));
        });
    }

    @Override
    public void onBackPressed() {
        // With no AUTH_KEY extra the default -1 is returned, so this screen just finishes.
        if (getIntent().getIntExtra(AUTH_KEY, -1) < 0) {
            finish();
        } else {
            if (getIntent().getIntExtra(AUTH_KEY, -1) == AUTH_ASK) {
                ActivityCompat.finishAffinity(this);
            } else {
                super.onBackPressed();
            }
        }
    }

    private void removePin() {
        // The stored value is read with a null default, so when no PIN is stored the comparison is
        // false and the wrong-PIN path runs.
        if (mEditText.getText().toString().equals(tinyDB.getString("build", null))) {
            tinyDB.removeKey("build");
            setColor(false, Color.GREEN, getString(R.string.remove_successful));
            // After waitTime ms the activity returns RESULT_OK to its caller and closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }, waitTime);
        } else {
            setColor(false, Color.RED, getString(R.string.wrong_pin_code));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Re-enabling with RED clears the text, which runs update through the watcher;
                    // the explicit update then redraws the empty indicators.
                    setColor(true, Color.RED, getString(R.string.wrong_pin_code));
                    update();
                }
            }, waitTime);
        }
    }

    private void setColor(boolean enabled, Color color, String title) {
        // isEnabled is set before any setText("") below, so that clear triggers update only when
        // enabled is true.
        isEnabled = enabled;
        // A null title keeps the current title text.
        if (title != null)
            mTitle.setText(title);

        switch (color) {
            case GREEN:
                mTitle.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                mRad1Text.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                mRad2Text.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                mRad3Text.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                mRad4Text.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));

                mRad1Red.setVisibility(View.GONE);
                mRad2Red.setVisibility(View.GONE);
                mRad3Red.setVisibility(View.GONE);
                mRad4Red.setVisibility(View.GONE);

                mRad1Green.setVisibility(View.VISIBLE);
                mRad2Green.setVisibility(View.VISIBLE);
                mRad3Green.setVisibility(View.VISIBLE);
                mRad4Green.setVisibility(View.VISIBLE);
                break;
            case RED:
                // When re-enabling, the entry is cleared for a retry; when disabling, the user
                // gets a vibration of vibrateTime ms and a shake of the title instead.
                if (enabled) {
                    mEditText.setText("");
                } else {
                    vibrator.vibrate(vibrateTime);
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    mTitle.startAnimation(shake);
                }

                mTitle.setTextColor(ContextCompat.getColor(this, R.color.red));
                mRad1Text.setTextColor(ContextCompat.getColor(this, R.color.red));
                mRad2Text.setTextColor(ContextCompat.getColor(this, R.color.red));
                mRad3Text.setTextColor(ContextCompat.getColor(this, R.color.red));
                mRad4Text.setTextColor(ContextCompat.getColor(this, R.color.red));

                mRad1Red.setVisibility(View.VISIBLE);
                mRad2Red.setVisibility(View.VISIBLE);
                mRad3Red.setVisibility(View.VISIBLE);
                mRad4Red.setVisibility(View.VISIBLE);

                mRad1Green.setVisibility(View.GONE);
                mRad2Green.setVisibility(View.GONE);
                mRad3Green.setVisibility(View.GONE);
                mRad4Green.setVisibility(View.GONE);
                break;
            case NORMAL:
                // NORMAL always clears the entry and hides both the red and green overlays,
                // leaving the plain indicators.
                mEditText.setText("");

                mTitle.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                mRad1Text.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                mRad2Text.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                mRad3Text.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                mRad4Text.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

                mRad1Red.setVisibility(View.GONE);
                mRad2Red.setVisibility(View.GONE);
                mRad3Red.setVisibility(View.GONE);
                mRad4Red.setVisibility(View.GONE);

                mRad1Green.setVisibility(View.GONE);
                mRad2Green.setVisibility(View.GONE);
                mRad3Green.setVisibility(View.GONE);
                mRad4Green.setVisibility(View.GONE);
                break;
        }
    }

    private void setPin() {
        // First pass: the entry is stored, and 100 ms later NORMAL clears the field and asks for
        // the PIN again.
        if (first == null) {
            first = mEditText.getText().toString();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setColor(true, Color.NORMAL, getString(R.string.reenter_pin_code));
                }
            }, 100);
        } else if (first.equals(mEditText.getText().toString())) {
            tinyDB.putString("build", first);
            setColor(false, Color.GREEN, getString(R.string.pin_successfully_set));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }, waitTime);
        } else {
            // Mismatch: the sequence restarts from the first entry, and after 750 ms input is
            // re-enabled with the original prompt.
            first = null;
            setColor(false, Color.RED, getString(R.string.wrong_pin_code));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setColor(true, Color.NORMAL, getString(R.string.enter_pin_code));
                    update();
                }
            }, 750);
        }
    }

    /**
     * Digit text views and their white backgrounds are shown or hidden together.
     */
    private void setVisibility(int visibility) {
        mRad1Text.setVisibility(visibility);
        mRad2Text.setVisibility(visibility);
        mRad3Text.setVisibility(visibility);
        mRad4Text.setVisibility(visibility);

        findViewById(R.id.mRad1White).setVisibility(visibility);
        findViewById(R.id.mRad2White).setVisibility(visibility);
        findViewById(R.id.mRad3White).setVisibility(visibility);
        findViewById(R.id.mRad4White).setVisibility(visibility);
    }

    private void update() {
        // Example: with "37" entered, indicators 1 and 2 of the plain, red and green sets are
        // checked, texts 1 and 2 show "3" and "7", and texts 3 and 4 are empty.
        mRad1.setChecked(mEditText.length() >= 1);
        mRad2.setChecked(mEditText.length() >= 2);
        mRad3.setChecked(mEditText.length() >= 3);
        mRad4.setChecked(mEditText.length() >= 4);

        mRad1Red.setChecked(mEditText.length() >= 1);
        mRad2Red.setChecked(mEditText.length() >= 2);
        mRad3Red.setChecked(mEditText.length() >= 3);
        mRad4Red.setChecked(mEditText.length() >= 4);

        mRad1Green.setChecked(mEditText.length() >= 1);
        mRad2Green.setChecked(mEditText.length() >= 2);
        mRad3Green.setChecked(mEditText.length() >= 3);
        mRad4Green.setChecked(mEditText.length() >= 4);

        mRad1Text.setText((mEditText.length() >= 1 ? String.valueOf(mEditText.getText().charAt(0)) : ""));
        mRad2Text.setText((mEditText.length() >= 2 ? String.valueOf(mEditText.getText().charAt(1)) : ""));
        mRad3Text.setText((mEditText.length() >= 3 ? String.valueOf(mEditText.getText().charAt(2)) : ""));
        mRad4Text.setText((mEditText.length() >= 4 ? String.valueOf(mEditText.getText().charAt(3)) : ""));

        // Four or more characters trigger the action for the mode; a missing or unknown mode shows
        // an error toast and closes the screen.
        if (mEditText.length() >= 4) {
            switch (getIntent().getIntExtra(AUTH_KEY, -1)) {
                case AUTH_SET:
                    setPin();
                    break;
                case AUTH_REMOVE:
                    removePin();
                    break;
                case AUTH_ASK:
                    verifyPin();
                    break;
                default:
                    Toast.makeText(this, getString(R.string.error_occurred), Toast.LENGTH_LONG).show();
                    finish();
                    break;
            }
        }
    }

    private void verifyPin() {
        // Success opens StartActivity with AUTH_KEY 0 (the AUTH_SET value) after waitTime ms and
        // closes this screen; failure shakes and vibrates, then re-enables input.
        if (mEditText.getText().toString().equals(tinyDB.getString("build", null))) {
            setColor(false, Color.GREEN, getString(R.string.pin_code_successful));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Authentication.this, StartActivity.class);
                    intent.putExtra(AUTH_KEY, 0);
                    startActivity(intent);
                    finish();
                }
            }, waitTime);
        } else {
            setColor(false, Color.RED, getString(R.string.wrong_pin_code));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setColor(true, Color.RED, getString(R.string.wrong_pin_code));
                    update();
                }
            }, waitTime);
        }
    }
}
