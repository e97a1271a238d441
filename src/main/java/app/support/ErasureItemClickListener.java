/*
 * Implements the AdapterView item-click callback and holds a type code fixed at construction, so
 * it can be set as a list's click listener.
 */
package app.support;

import android.view.View;
import android.widget.AdapterView;

public final class ErasureItemClickListener implements AdapterView.OnItemClickListener {

    public final int type;

    public ErasureItemClickListener(int type) {
        this.type = type;
    }

    private void handleItemClick(AdapterView adapterView, View view, int i, long l) {
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Item clicks trigger no action for any type.
    }
}
