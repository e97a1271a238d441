/*
 * Reacts to font loading for a TextMeasure: a failure, or a retrieved font that is not fake bold,
 * marks the measure dirty and asks its badge drawable, if still reachable, to redraw.
 */
package app.compat2;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.resources.TextAppearanceFontCallback;

public final class TextFontCallback extends TextAppearanceFontCallback {
    public final TextMeasure holder;

    public TextFontCallback(TextMeasure holder) {
        this.holder = holder;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        holder.dirty = true;
        // Null once the badge has been garbage collected; then only the dirty flag changes.
        Drawable drawable = (BadgeDrawable) holder.drawableRef.get();
        if (drawable != null) drawable.invalidateSelf();
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fakeBold) {
        if (!fakeBold) {
            holder.dirty = true;
            Drawable drawable = (BadgeDrawable) holder.drawableRef.get();
            if (drawable != null) drawable.invalidateSelf();
        }
    }
}
