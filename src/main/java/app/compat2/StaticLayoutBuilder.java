/*
 * Holds text layout options in mutable fields and turns them into a StaticLayout in build. On API
 * 23 and above build uses StaticLayout.Builder; below that it calls a hidden constructor by
 * reflection, caching the Constructor and text direction in static fields shared by every
 * instance. build also rewrites text, end and sometimes alignment, so a second build starts from
 * those values.
 */
package app.compat2;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import java.lang.reflect.Constructor;

public final class StaticLayoutBuilder {

    public static TextDirectionHeuristic textDirection;
    public static Constructor constructor;
    /**
     * Set only after the reflective lookup succeeds; a failed lookup leaves it false, so the next
     * build retries.
     */
    public static boolean constructorResolved;
    /**
     * 1 equals Layout.HYPHENATION_FREQUENCY_NORMAL; below API 23 it is 0, and that path never sets
     * hyphenation.
     */
    public static final int DEFAULT_HYPHENATION_FREQUENCY = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 1 : 0;

    public final TextPaint paint;
    public final int width;

    public Layout.Alignment alignment;
    public TextUtils.TruncateAt ellipsize;
    public boolean includePad;
    public int end;
    public int maxLines;
    public int hyphenationFrequency;
    public float spacingAdd;
    public float spacingMult;
    public CharSequence text;
    public boolean rtl;

    public StaticLayoutBuilder(CharSequence charSequence, TextPaint textPaint, int layoutWidth) {
        text = charSequence;
        paint = textPaint;
        width = layoutWidth;
        // charSequence must be non-null here; end starts at the full length and build clamps it
        // again.
        end = charSequence.length();
        alignment = Layout.Alignment.ALIGN_NORMAL;
        maxLines = Integer.MAX_VALUE;
        spacingAdd = 0.0f;
        spacingMult = 1.0f;
        hyphenationFrequency = DEFAULT_HYPHENATION_FREQUENCY;
        includePad = true;
        ellipsize = null;
    }

    public final StaticLayout build() throws StaticLayoutBuildException {
        StaticLayout staticLayout;
        StaticLayout.Builder builder;
        if (text == null) {
            text = "";
        }
        // A negative width is clamped to 0, so a width of -5 gives a zero-width layout.
        int iMax = Math.max(0, width);
        CharSequence charSequence = text;
        int lineCount = maxLines;
        TextPaint textPaint = paint;
        // A one-line layout is ellipsized to the width first; end is then clamped, so a
        // 20-character text cut to 8 leaves end at 8 for this and later builds.
        if (lineCount == 1) {
            charSequence = TextUtils.ellipsize(charSequence, textPaint, iMax, ellipsize);
        }
        int iMin = Math.min(charSequence.length(), end);
        end = iMin;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Written to the field, so a later build with rtl cleared keeps the opposite
            // alignment.
            if (rtl && maxLines == 1) {
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
            builder = StaticLayout.Builder.obtain(charSequence, 0, iMin, textPaint, iMax);
            builder.setAlignment(alignment);
            builder.setIncludePad(includePad);
            builder.setTextDirection(rtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
            TextUtils.TruncateAt truncateAt = ellipsize;
            if (truncateAt != null) {
                builder.setEllipsize(truncateAt);
            }
            builder.setMaxLines(maxLines);
            float add = spacingAdd;
            // Line spacing is only set when it differs from extra 0 and multiplier 1.
            if (add != 0.0f || spacingMult != 1.0f) {
                builder.setLineSpacing(add, spacingMult);
            }
            if (maxLines > 1) {
                builder.setHyphenationFrequency(hyphenationFrequency);
            }
            return PlatformCompat.buildStaticLayout(builder);
        }
        // Before API 23 the hidden StaticLayout constructor is looked up and called reflectively
        if (!constructorResolved) {
            try {
                // This branch runs only below API 23, so the condition always yields LTR, and it
                // is cached for all later builds.
                textDirection = (!rtl || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ? TextDirectionHeuristics.LTR : TextDirectionHeuristics.RTL;
                Constructor declaredConstructor = StaticLayout.class.getDeclaredConstructor(CharSequence.class, Integer.TYPE, Integer.TYPE, TextPaint.class, Integer.TYPE, Layout.Alignment.class, TextDirectionHeuristic.class, Float.TYPE, Float.TYPE, Boolean.TYPE, TextUtils.TruncateAt.class, Integer.TYPE, Integer.TYPE);
                constructor = declaredConstructor;
                declaredConstructor.setAccessible(true);
                constructorResolved = true;
            } catch (Exception e) {
                // Any reflection failure, such as a missing constructor, becomes the checked
                // StaticLayoutBuildException.
                throw new StaticLayoutBuildException(e);
            }
        }
        try {
            Object[] args = new Object[13];
            args[0] = charSequence;
            args[1] = 0;
            args[2] = Integer.valueOf(end);
            args[3] = textPaint;
            args[4] = Integer.valueOf(iMax);
            args[5] = alignment;
            TextDirectionHeuristic textDirectionHeuristic = textDirection;
            args[6] = textDirectionHeuristic;
            // Multiplier 1 and extra 0 are fixed and ellipsize is null, so the spacing and
            // ellipsize fields do not reach this path.
            args[7] = Float.valueOf(1.0f);
            args[8] = Float.valueOf(0.0f);
            args[9] = Boolean.valueOf(includePad);
            args[10] = null;
            args[11] = Integer.valueOf(iMax);
            args[12] = Integer.valueOf(maxLines);
            Constructor layoutConstructor = constructor;
            staticLayout = (StaticLayout) layoutConstructor.newInstance(args);
        } catch (Exception e2) {
            throw new StaticLayoutBuildException(e2);
        }
        return staticLayout;
    }
}
