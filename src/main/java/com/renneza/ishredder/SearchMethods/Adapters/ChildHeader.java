/*
 * Holds a category header's icon, its title and a second title string, set once by the constructor
 * and kept in public fields.
 */
package com.renneza.ishredder.SearchMethods.Adapters;

import android.graphics.drawable.Drawable;

public class ChildHeader {
    public Drawable icon;
    public String title;
    public String slidingpanelTitle;

    public ChildHeader(Drawable icon, String title, String slidingpanelTitle) {
        this.icon = icon;
        this.title = title;
        this.slidingpanelTitle = slidingpanelTitle;
    }
}
