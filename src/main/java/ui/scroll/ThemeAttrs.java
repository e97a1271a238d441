/*
 * Lists the theme attribute ids for the fast scroller's handle, track and popup background
 * drawables, in that order.
 */
package ui.scroll;

import com.projectstar.ishredder.android.standard.R;

/**
 * Attributes holding the fast scroller's drawables.
 */
public abstract class ThemeAttrs {
    public static final int[] attrIds = new int[]{
            R.attr.recyclerview_fastscroll_handle_drawable,
            R.attr.recyclerview_fastscroll_track_drawable,
            R.attr.recyclerview_fastscroll_popup_bg
    };
}
