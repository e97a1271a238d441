/*
 * Handles a dialog button by moving the erasing screen's pager back to page 0 and, after a short
 * delay, passing the stored intent to an ErasingIntentRunnable. Option 0 posts that runnable with
 * mode 1; any other option posts it with mode 0.
 */
package app.listeners2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.renneza.ishredder.activity.ActivityErasing;

public final class DelayedIntentDialogListener implements DialogInterface.OnClickListener {
    public final int option;
    public final ActivityErasing erasing;
    public final Intent intent;

    public DelayedIntentDialogListener(ActivityErasing erasing, Intent intent, int action) {
        this.option = action;
        this.erasing = erasing;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.option) {
            case 0:
                // The wait is 150 ms when the pager shows another page, so the animated move to
                // page 0 can run before the intent is processed, and 0 ms when page 0 already
                // shows; new Handler() posts on the looper of the thread delivering the click.
                long erasingProcessDelay = this.erasing.viewPager.getCurrentItem() != 0 ? 150L : 0L;
                new Handler().postDelayed(new ErasingIntentRunnable(this.erasing, this.intent, 1), erasingProcessDelay);
                this.erasing.viewPager.setCurrentItem(0, true);
                break;
            default:
                long processDelay = this.erasing.viewPager.getCurrentItem() != 0 ? 150L : 0L;
                new Handler().postDelayed(new ErasingIntentRunnable(this.erasing, this.intent, 0), processDelay);
                this.erasing.viewPager.setCurrentItem(0, true);
                break;
        }
    }
}
