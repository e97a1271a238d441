/*
 * Click handler for a custom dialog button: it calls the given listener, if any, with the
 * builder's current dialog, then asks the builder to dismiss it, which happens only when
 * cancelable.
 */
package app.support;

import android.content.DialogInterface;
import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    public final CustomDialogBuilder dialog;
    public final DialogInterface.OnClickListener listener;
    public final int position;

    public DialogButtonListener(CustomDialogBuilder dialog, DialogInterface.OnClickListener listener, int position) {
        this.position = position;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // Both branches act alike for any position, and the listener receives 0 as its which
        // argument for the positive button too.
        switch (position) {
            case 0: {
                final CustomDialogBuilder builder = dialog;
                final DialogInterface.OnClickListener dialogListener = listener;
                // alertDialog is null if create has not run.
                if (dialogListener != null)
                    dialogListener.onClick(builder.alertDialog, 0);
                builder.dismissDialog();
                break;
            }
            default: {
                final CustomDialogBuilder builder = dialog;
                final DialogInterface.OnClickListener dialogListener = listener;
                if (dialogListener != null)
                    dialogListener.onClick(builder.alertDialog, 0);
                builder.dismissDialog();
                break;
            }
        }
    }
}
