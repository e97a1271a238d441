/*
 * Handles one key of the on-screen PIN pad, chosen by the key code given at construction. Digit
 * keys append to the text of the activity's pinInput field in place; the other codes close the
 * screen, toggle whether the PIN is shown, or delete the last digit.
 */
package app.listeners2;

import android.view.View;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityAuthentication;

public final class PinKeyClickListener implements View.OnClickListener {
    public final int keyCode;
    public final ActivityAuthentication activity;

    public PinKeyClickListener(ActivityAuthentication activity, int keyCode) {
        this.keyCode = keyCode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Key codes do not match the digits they type: 0 and 1 type 8 and 9, 5 through 11 type 0
        // through 6, and the default case types 7, so any code above 11 also types 7.
        switch (this.keyCode) {
            case 0:
                this.activity.pinInput.getText().append("8");
                break;
            case 1:
                this.activity.pinInput.getText().append("9");
                break;
            case 2:
                // Code 2 closes the screen. When the launching intent's "auth_key" extra is 2,
                // finishAffinity also closes the activities below it in the task that share its
                // affinity; otherwise only this activity finishes. A missing extra reads as -1.
                if (this.activity.getIntent().getIntExtra("auth_key", -1) == 2) {
                    this.activity.finishAffinity();
                    break;
                } else {
                    this.activity.finish();
                    break;
                }
            case 3:
                // Code 3 uses pinChar1's visibility as the current state: GONE becomes VISIBLE,
                // and any other value becomes GONE.
                this.activity.setPinVisibility(this.activity.pinChar1.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                // The label is read from pinChar1 after setPinVisibility has run: GONE gives
                // auth_pin_show, any other value gives auth_pin_hide.
                this.activity.showPinButton.setText(this.activity.pinChar1.getVisibility() == View.GONE ? R.string.auth_pin_show : R.string.auth_pin_hide);
                break;
            case 4:
                // Code 4 deletes the last character; on an empty field it does nothing, which
                // keeps delete from being called with a start of -1.
                int currentLength = this.activity.pinInput.getText().length();
                if (currentLength > 0) {
                    this.activity.pinInput.getText().delete(currentLength - 1, currentLength);
                    break;
                }
                break;
            case 5:
                this.activity.pinInput.getText().append("0");
                break;
            case 6:
                this.activity.pinInput.getText().append("1");
                break;
            case 7:
                this.activity.pinInput.getText().append("2");
                break;
            case 8:
                this.activity.pinInput.getText().append("3");
                break;
            case 9:
                this.activity.pinInput.getText().append("4");
                break;
            case 10:
                this.activity.pinInput.getText().append("5");
                break;
            case 11:
                this.activity.pinInput.getText().append("6");
                break;
            default:
                this.activity.pinInput.getText().append("7");
                break;
        }
    }
}
