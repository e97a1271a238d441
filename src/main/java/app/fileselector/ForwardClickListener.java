/*
 * Forwards a row click to the holder's checkbox, but only while that checkbox is enabled; both
 * modes act the same way.
 */
package app.fileselector;

import android.view.View;

public final class ForwardClickListener implements View.OnClickListener {
    public final int mode;
    public final FileViewHolder holder;


    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                View checkBox = holder.checkbox;
                // A disabled checkbox drops the click, so disabled rows cannot be toggled through
                // the row either.
                if (checkBox.isEnabled()) {
                    checkBox.performClick();
                    return;
                }
                return;
            default:
                View otherCheckBox = holder.checkbox;
                if (otherCheckBox.isEnabled()) {
                    otherCheckBox.performClick();
                    return;
                }
                return;
        }
    }

    public ForwardClickListener(FileViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

}
