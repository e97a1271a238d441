package app.fileselector;

import android.view.View;

import app.brivotra.ui.LicenseAdapter;
import app.settings.DefaultMethodItemListener;
import app.support.ItemAdapter;

/**
 * A click on a list row: kind 1 picks the row of the erase-method list (as its item listener),
 * kind 2 redraws a licence row after one of its activations changed.
 */
public final class RowClickListener implements View.OnClickListener {

    public final Object adapter;
    public final int position;
    public final int kind;

    public RowClickListener(Object adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                ItemAdapter items = (ItemAdapter) adapter;
                DefaultMethodItemListener listener = items.dataSource;
                if (listener != null) {
                    listener.onItemClick(null, view, position, position);
                }
                return;
            }
            default:
                ((LicenseAdapter) adapter).notifyItemChanged(position);
        }
    }
}
