/*
 * Handles a button in a dialog on the erasing screen. Action 0 leaves the screen, and any other
 * action cancels shredding and stops the shred service.
 */
package app.listeners2;

import android.content.DialogInterface;
import android.content.Intent;

import com.renneza.ishredder.activity.ActivityErasing;
import com.renneza.ishredder.service.ShredService;

public final class ErasingDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ActivityErasing erasing;

    public ErasingDialogClickListener(ActivityErasing erasing, int action) {
        this.action = action;
        this.erasing = erasing;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                // When this activity is the root of its task, finishAndRemoveTask ends the
                // activity and also removes the task from the recent-tasks list; otherwise
                // closeActivity is used.
                if (this.erasing.isTaskRoot()) {
                    this.erasing.finishAndRemoveTask();
                    break;
                } else {
                    this.erasing.closeActivity();
                    break;
                }
            default:
                this.erasing.cancelShredding();
                ShredService service = this.erasing.shredService;
                // With a service reference held, the service is told to stop shredding itself;
                // without one, the service is stopped by intent and the screen is told directly
                // that shredding ended, passing true.
                if (service != null) {
                    service.stopShredding();
                    break;
                } else {
                    this.erasing.stopService(new Intent(this.erasing, ShredService.class));
                    this.erasing.finishShredding(true);
                    break;
                }
        }
    }
}
