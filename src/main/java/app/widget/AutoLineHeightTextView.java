/*
 * Text view that also applies the line height declared by a text appearance style whenever one is
 * set. setTextAppearance reads the style's android:lineHeight or lineHeight attribute through
 * resolveDimensionPixelSize, which follows theme attribute references. It then calls setLineHeight
 * with the first non-negative size found.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.resources.MaterialAttributes;
import com.projectstar.ishredder.android.standard.R;

public final class AutoLineHeightTextView extends AppCompatTextView {
    public static int resolveDimensionPixelSize(Context themedContext, TypedArray textAppearanceAttributes, int... attributes) {
        int result = -1;
        // Attributes are tried in the order given, and the loop stops at the first non-negative
        // pixel size. If none resolve, -1 is returned.
        for (int i = 0; i < attributes.length && result < 0; i++) {
            int attr = attributes[i];
            TypedValue value = new TypedValue();
            // A value that is itself a theme attribute reference is looked up in the theme to
            // reach the real dimension.
            if (textAppearanceAttributes.getValue(attr, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
                TypedArray attributesFallback = themedContext.getTheme().obtainStyledAttributes(new int[]{value.data});
                result = attributesFallback.getDimensionPixelSize(0, -1);
                attributesFallback.recycle();
            } else result = textAppearanceAttributes.getDimensionPixelSize(attr, -1);
        }
        return result;
    }

    @Override
    public final void setTextAppearance(Context context, int styleRes) {
        super.setTextAppearance(context, styleRes);
        // The theme flag textAppearanceLineHeightEnabled can turn this step off. It counts as true
        // when the theme does not define it.
        if (MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray textAppearance = context.getTheme().obtainStyledAttributes(styleRes, R.styleable.MaterialTextAppearance);
            // android:lineHeight is tried before lineHeight, so the platform attribute wins when a
            // style sets both.
            int lineHeight = resolveDimensionPixelSize(getContext(), textAppearance, R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
            textAppearance.recycle();
            // A result of -1 leaves the current line height untouched.
            if (lineHeight >= 0) setLineHeight(lineHeight);
        }
    }


    public AutoLineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
