/*
 * Collapses the erasing screen's search view and shows the title again when the view loses focus
 * with an empty query.
 */
package app.listeners2;

import android.view.View;

import com.renneza.ishredder.activity.ActivityErasing;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final ActivityErasing erasing;

    public SearchFocusListener(ActivityErasing erasing) {
        this.erasing = erasing;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus, or losing it while text is still in the query, leaves the view as it is.
        if (!hasFocus) {
            if (this.erasing.searchView.getQuery().toString().isEmpty()) {
                this.erasing.searchView.onActionViewCollapsed();
                this.erasing.setTitleVisible(true);
                return;
            }
            return;
        }

    }
}
