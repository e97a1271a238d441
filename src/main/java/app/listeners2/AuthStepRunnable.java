/*
 * Runs one step of the PIN authentication flow on an ActivityAuthentication, chosen by the step
 * number given at construction. Some steps put a prompt on the screen, some hand control back to
 * ActivityAuthentication.handlePinChanged so the PIN is checked again, and others close the screen
 * with RESULT_OK or forward to the screen that asked for authentication.
 */
package app.listeners2;

import android.app.Activity;
import android.content.Intent;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityAuthentication;
import com.renneza.ishredder.activity.Home;
import com.renneza.ishredder.activity.settings.SettingsGeneral;
import com.renneza.ishredder.activity.settings.SettingsReport;

public final class AuthStepRunnable implements Runnable {
    public final int step;
    public final ActivityAuthentication activity;

    public AuthStepRunnable(ActivityAuthentication activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Steps 1 and 3 both finish with RESULT_OK. Step 4 and any unknown step both clear
        // the status and re-run the PIN check.
        switch (this.step) {
            // Step 0 shows the re-enter prompt and does not run the check again.
            case 0:
                this.activity.showStatus(this.activity.getString(R.string.auth_pin_reenter), 1, true);
                break;
            case 1:
                this.activity.setResult(Activity.RESULT_OK, new Intent());
                this.activity.finish();
                break;
            // Step 2 shows the enter prompt first and then runs the PIN check against the current
            // input.
            case 2:
                this.activity.showStatus(this.activity.getString(R.string.auth_pin_enter), 1, true);
                ActivityAuthentication.handlePinChanged(this.activity);
                break;
            case 3:
                this.activity.setResult(Activity.RESULT_OK, new Intent());
                this.activity.finish();
                break;
            case 4:
                this.activity.showStatus(null, 3, true);
                ActivityAuthentication.handlePinChanged(this.activity);
                break;
            // Step 5 forwards to the screen named by the launching intent's "activity" extra: 2
            // opens SettingsReport, 1 opens SettingsGeneral, and any other value, including a
            // missing extra (read as 0), opens Home.
            case 5:
                Intent intent;
                if (this.activity.getIntent().getIntExtra("activity", 0) == 2) {
                    intent = new Intent(this.activity, SettingsReport.class);
                } else if (this.activity.getIntent().getIntExtra("activity", 0) == 1) {
                    intent = new Intent(this.activity, SettingsGeneral.class);
                } else {
                    intent = new Intent(this.activity, Home.class);
                }
                // The target gets an "auth_key" extra of 0, and this screen finishes right after
                // starting it, so the PIN screen is not left below the target.
                intent.putExtra("auth_key", 0);
                this.activity.startActivity(intent);
                this.activity.finish();
                break;
            default:
                this.activity.showStatus(null, 3, true);
                ActivityAuthentication.handlePinChanged(this.activity);
                break;
        }
    }
}
