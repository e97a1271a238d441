/*
 * Closes the dialog whenever a button is clicked. Action 3 cancels it, so any cancel listener also
 * runs; every other action value only dismisses it.
 */
package app.support;

import android.content.DialogInterface;

public final class ErasingDialogListener implements DialogInterface.OnClickListener {
    public final int action;

    public ErasingDialogListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0:
            case 1:
            case 2:
                dialogInterface.dismiss();
                break;
            case 3:
                dialogInterface.cancel();
                break;
            default:
                dialogInterface.dismiss();
                break;
        }
    }
}
