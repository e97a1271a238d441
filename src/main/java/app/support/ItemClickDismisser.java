/*
 * Wraps a list item listener so the caller's handler runs first, then the builder's dialog is
 * dismissed if it exists and the builder is cancelable.
 */
package app.support;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatDialog;

public final class ItemClickDismisser implements AdapterView.OnItemClickListener {

    public final CustomDialogBuilder dialog;
    public final AdapterView.OnItemClickListener listener;

    public ItemClickDismisser(CustomDialogBuilder dialog, AdapterView.OnItemClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
        // listener must be non-null; it is called without a check.
        listener.onItemClick(parent, itemView, position, id);
        CustomDialogBuilder builder = this.dialog;
        AppCompatDialog dialog = builder.alertDialog;
        if (dialog != null && builder.cancelable)
            dialog.dismiss();
    }
}
