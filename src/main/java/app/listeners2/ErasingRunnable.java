/*
 * Runs a delayed follow-up step on the erasing screen. Step 0 clicks the action button from code;
 * other steps re-read the selection and mark the last chosen wipe method in the methods list.
 */
package app.listeners2;

import app.wipe.WipeOption;

import com.renneza.ishredder.activity.ActivityErasing;

public final class ErasingRunnable implements Runnable {
    public final int step;
    public final ActivityErasing erasing;

    public ErasingRunnable(ActivityErasing erasing, int step) {
        this.step = step;
        this.erasing = erasing;
    }

    @Override
    public void run() {
        switch (this.step) {
            case 0:
                // performClick runs the action button's click listener as if the user had tapped
                // it.
                this.erasing.actionButton.performClick();
                break;
            default:
                this.erasing.refreshSelection();
                WipeOption selected = this.erasing.methodSelection.lastResult;
                // The list is updated only when a method was chosen and both the methods fragment
                // and its adapter exist; every row is notified, so the old highlight is redrawn
                // along with the new one.
                if (selected != null && this.erasing.methodsFragment != null && this.erasing.methodsFragment.adapter != null) {
                    this.erasing.methodsFragment.adapter.selected = selected;
                    this.erasing.methodsFragment.adapter.observable.notifyRangeChanged(0, ((WipeOption[]) this.erasing.methodsFragment.adapter.items).length);
                    break;
                }
        }
    }
}
