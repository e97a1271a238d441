/*
 * Wraps a dialog button listener so the dialog is dismissed before the wrapped listener runs; mode
 * 0 always calls the listener, while any other mode skips it when it is null.
 */
package com.renneza.module.myps;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final DialogInterface.OnClickListener listener;

    public DismissClickListener(int mode, DialogInterface.OnClickListener listener) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int arg1) {
        switch (mode) {
            case 0:
                dialogInterface.dismiss();
                // In mode 0 the listener must be non-null, since it is called without a check
                // after the dismiss.
                listener.onClick(dialogInterface, arg1);
                break;
            default:
                dialogInterface.dismiss();
                if (listener != null) listener.onClick(dialogInterface, arg1);
        }
    }
}
