/*
 * Shows the popup menu it was built with on each click, whatever view was clicked.
 */
package app.fileselector;

import android.view.View;
import android.widget.PopupMenu;

/** Opens a sort menu. */
public final class PopupClickListener implements View.OnClickListener {

    public final PopupMenu popup;
    public final int kind;

    public PopupClickListener(PopupMenu popup, int kind) {
        this.popup = popup;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        popup.show();
    }
}
