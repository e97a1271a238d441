/*
 * Value holder for the settings that shape precomputed text layout: a TextPaint, a text direction
 * heuristic, a line break strategy and a hyphenation frequency. Its equals, hashCode and toString
 * read paint attributes at call time and choose the locale and break fields by the running Android
 * release. Two instances therefore compare by how their paints are configured, not by paint
 * identity.
 */
package text.layout;

import android.os.Build;
import android.os.LocaleList;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

/**
 * Parameters for text layout precomputation.
 */
public final class TextLayoutParams {
    public final TextPaint paint;
    public final TextDirectionHeuristic textDirection;
    public final int breakStrategy;
    public final int hyphenationFrequency;

    public TextLayoutParams(TextPaint paint, TextDirectionHeuristic textDirection, int breakStrategy, int hyphenationFrequency) {
        // On Android Q and later the values are also passed through
        // PrecomputedText.Params.Builder; the built object is not kept, and only the inputs are
        // stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            new PrecomputedText.Params.Builder(paint).setBreakStrategy(breakStrategy)
                    .setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDirection).build();
        }
        this.paint = paint;
        this.textDirection = textDirection;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    /**
     * Copies the four settings out of an existing platform Params object.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        paint = params.getTextPaint();
        textDirection = params.getTextDirection();
        breakStrategy = params.getBreakStrategy();
        hyphenationFrequency = params.getHyphenationFrequency();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TextLayoutParams)) {
            return false;
        }

        TextLayoutParams other = (TextLayoutParams) o;

        // Break strategy and hyphenation frequency are compared only on Android M and later; on
        // earlier releases, two objects that differ only there are equal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (breakStrategy != other.breakStrategy
                || hyphenationFrequency != other.hyphenationFrequency)) {
            return false;
        }

        final TextPaint paint1 = paint;
        final TextPaint paint2 = other.paint;

        // Float fields are compared with !=, and TextUtils.equals treats two null font feature
        // settings as equal.
        if (paint1.getTextSize() != paint2.getTextSize()
                || paint1.getTextScaleX() != paint2.getTextScaleX()
                || paint1.getTextSkewX() != paint2.getTextSkewX()
                || paint1.getLetterSpacing() != paint2.getLetterSpacing()
                || !TextUtils.equals(paint1.getFontFeatureSettings(), paint2.getFontFeatureSettings())
                || paint1.getFlags() != paint2.getFlags()) {
            return false;
        }

        // From Android N the whole LocaleList is compared; earlier releases compare the single
        // text locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = paint1.getTextLocales();
            if (!paint2.getTextLocales().equals(locales)) return false;
        } else if (!paint1.getTextLocale().equals(paint2.getTextLocale())) {
            return false;
        }

        // A null typeface matches only another null typeface, and the text direction is compared
        // by reference.
        return (paint1.getTypeface() != null ? paint1.getTypeface().equals(paint2.getTypeface()) : paint2.getTypeface() == null)
                && textDirection == other.textDirection;
    }

    @Override
    public int hashCode() {
        // Hashes the paint attributes plus elegant text height, direction, break strategy and
        // hyphenation, using the LocaleList on N and later and the single locale before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Objects.hash(paint.getTextSize(), paint.getTextScaleX(), paint.getTextSkewX(),
                    paint.getLetterSpacing(), paint.getFlags(), paint.getTextLocales(),
                    paint.getTypeface(), paint.isElegantTextHeight(),
                    textDirection, breakStrategy, hyphenationFrequency);
        } else {
            return Objects.hash(paint.getTextSize(), paint.getTextScaleX(), paint.getTextSkewX(),
                    paint.getLetterSpacing(), paint.getFlags(), paint.getTextLocale(),
                    paint.getTypeface(), paint.isElegantTextHeight(),
                    textDirection, breakStrategy, hyphenationFrequency);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        sb.append("textSize=").append(paint.getTextSize());
        sb.append(", textScaleX=").append(paint.getTextScaleX());
        sb.append(", textSkewX=").append(paint.getTextSkewX());
        sb.append(", letterSpacing=").append(paint.getLetterSpacing());
        sb.append(", elegantTextHeight=").append(paint.isElegantTextHeight());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sb.append(", textLocale=").append(paint.getTextLocales());
        } else {
            sb.append(", textLocale=").append(paint.getTextLocale());
        }
        sb.append(", typeface=").append(paint.getTypeface());
        // Font variation settings are printed only from Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sb.append(", variationSettings=").append(paint.getFontVariationSettings());
        }
        sb.append(", textDir=").append(textDirection);
        sb.append(", breakStrategy=").append(breakStrategy);
        sb.append(", hyphenationFrequency=").append(hyphenationFrequency);
        sb.append("}");
        return sb.toString();
    }
}
