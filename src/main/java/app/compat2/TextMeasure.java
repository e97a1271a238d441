/*
 * Caches the width and ascent of badge text measured with an anti-aliased paint; dirty marks the
 * cache stale, and the font callback sets it when a font arrives or fails.
 */
package app.compat2;

import android.graphics.Paint;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.resources.TextAppearance;

public final class TextMeasure {
    public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextFontCallback callback = new TextFontCallback(this);
    public boolean dirty = true;
    public float textWidth;
    public float textAscent;
    public TextAppearance style;
    public WeakReference drawableRef = new WeakReference<>(null);

    public TextMeasure(BadgeDrawable owner) {
        drawableRef = new WeakReference<>(owner);
    }

    public final void measure(String text) {
        Paint paint = this.paint;
        textWidth = text == null ? 0f : paint.measureText((CharSequence) text, 0, text.length());
        // Null text gives 0 for both; ascent is negative in font metrics, hence abs.
        textAscent = text != null ? Math.abs(paint.getFontMetrics().ascent) : 0f;
        dirty = false;
    }
}
