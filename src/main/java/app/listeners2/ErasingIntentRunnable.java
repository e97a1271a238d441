/*
 * Delivers a stored intent to the erasing screen's share fragment when a delayed post fires. Mode
 * 0 processes it with code 2 and any other mode with code 3; nothing happens while the share
 * fragment is null.
 */
package app.listeners2;

import android.content.Intent;

import com.renneza.ishredder.activity.ActivityErasing;

public final class ErasingIntentRunnable implements Runnable {
    public final int mode;
    public final ActivityErasing erasing;
    public final Intent intent;

    public ErasingIntentRunnable(ActivityErasing erasing, Intent intent, int mode) {
        this.mode = mode;
        this.erasing = erasing;
        this.intent = intent;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                if (this.erasing.shareFragment != null) {
                    // The intent is stored on both the activity and the fragment before
                    // processIntent runs, so code that reads either one afterwards gets the new
                    // intent.
                    this.erasing.setIntent(this.intent);
                    this.erasing.shareFragment.intent = this.intent;
                    this.erasing.shareFragment.processIntent(2, this.erasing.shareFragment.rootView);
                    break;
                }
                break;
            default:
                if (this.erasing.shareFragment != null) {
                    this.erasing.setIntent(this.intent);
                    this.erasing.shareFragment.intent = this.intent;
                    this.erasing.shareFragment.processIntent(3, this.erasing.shareFragment.rootView);
                    break;
                }
        }
    }
}
