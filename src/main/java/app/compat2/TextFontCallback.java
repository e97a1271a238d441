package app.compat2;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import u4.a_2;

/**
 * Marks the shared TextMeasure dirty and redraws its drawable, if that drawable is still
 * reachable.
 */
public final class TextFontCallback extends com.bumptech.glide.d_2 {
    public final TextMeasure holder;

    public TextFontCallback(TextMeasure holder) {
        this.holder = holder;
    }

    @Override
    public final void m(int reason) {
        holder.dirty = true;
        Drawable drawable = (a_2) holder.drawableRef.get();
        if (drawable != null) drawable.invalidateSelf();
    }

    /**
     * No remeasure or redraw happens when fakeBold is true.
     */
    @Override
    public final void n(Typeface typeface, boolean fakeBold) {
        if (!fakeBold) {
            holder.dirty = true;
            Drawable drawable = (a_2) holder.drawableRef.get();
            if (drawable != null) drawable.invalidateSelf();
        }
    }
}
