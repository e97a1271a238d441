/*
 * Runs the PIN check in ActivityAuthentication again after every text change in the field it
 * watches, but only while the activity's inputEnabled flag is set.
 */
package app.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import com.renneza.ishredder.activity.ActivityAuthentication;

public final class PinTextWatcher implements TextWatcher {
    public final ActivityAuthentication activity;

    public PinTextWatcher(ActivityAuthentication activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While inputEnabled is false, changes are ignored, so text set during that time does not
        // start a check.
        if (this.activity.inputEnabled) {
            ActivityAuthentication.handlePinChanged(this.activity);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
