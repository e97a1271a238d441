package app.category;

import android.content.Context;

import search.SearchController;

/** One group of erasable categories on the erasing screen: its title, icon, entries and state. */
public abstract class ItemState {

    public final Context context;
    /** The group's categories, in display order. */
    public SearchController[] controllers = new SearchController[0];
    /** Whether the group's list of categories is open. */
    public boolean expanded;
    /** Whether the group's loading has started. */
    public boolean started;

    public ItemState(Context context) {
        this.context = context;
    }

    public abstract String getTitle();

    public abstract int getIconRes();

    public final int getIcon() {
        return getIconRes();
    }

    /** A group shows its rows only when it has at least one category. */
    public boolean isVisible() {
        return controllers != null && controllers.length > 0;
    }
}
