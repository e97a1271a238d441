package views;

import android.view.View;

import java.util.WeakHashMap;

/**
 * Views the app keeps an entry for while they live; entries go with their views.
 */
public final class ViewRegistry {
    public static final WeakHashMap<View, Object> viewMap = new WeakHashMap<>();

    private ViewRegistry() {
    }
}
