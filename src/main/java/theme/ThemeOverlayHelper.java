/*
 * Wraps a view's context in a ContextThemeWrapper built from the materialThemeOverlay attribute,
 * read from the attribute set or the default style. The styles named by any target attributes are
 * then applied on top, followed by the view's own theme attribute. Each style is applied with
 * force set, so later ones override earlier ones. The input context is returned unchanged when no
 * overlay is set or it already uses that overlay.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.projectstar.ishredder.android.standard.R;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * Utility class for applying theme overlays to a context.
 */
public abstract class ThemeOverlayHelper {

   /**
    * Theme and fallback theme from a themed View's context.
    */
   public static final int[] THEME_ATTRS = new int[] { android.R.attr.theme, R.attr.theme };

   /**
    * @see #wrapContextWithStyles(Context, AttributeSet, int[], int, int)
    */
   public static final int[] OVERLAY_ATTRS = new int[] { R.attr.materialThemeOverlay };

   public static Context wrapContext(Context context, AttributeSet attributeSet, int defaultStyleAttr, int defaultStyleRes) {
      // Passes no target attributes, so only the overlay and the view theme are applied.
      return wrapContextWithStyles(context, attributeSet, new int[0], defaultStyleAttr, defaultStyleRes);
   }

   public static Context wrapContextWithStyles(Context context, AttributeSet attributeSet, int[] targetAttributes,
         int defaultStyleAttr, int defaultStyleRes) {
      TypedArray overlayAttributes = context.obtainStyledAttributes(attributeSet,
            OVERLAY_ATTRS,
            defaultStyleAttr,
            defaultStyleRes);
      int overlayTheme = overlayAttributes.getResourceId(0, 0);
      overlayAttributes.recycle();

      // Prevents wrapping twice when the context already carries this same overlay theme.
      boolean contextWrapped = context instanceof ContextThemeWrapper
         && ((ContextThemeWrapper) context).getThemeResId() == overlayTheme;

      if (overlayTheme == 0 || contextWrapped) {
         return context;
      }

      // Have overlay style, wrap current context
      ContextThemeWrapper overlayContext = new ContextThemeWrapper(context, overlayTheme);

      int[] targetThemes = new int[targetAttributes.length];

      if (targetAttributes.length > 0) {
         TypedArray appearance = context.obtainStyledAttributes(attributeSet, targetAttributes, defaultStyleAttr, defaultStyleRes);

         for (int i = 0; i < targetAttributes.length; i++) {
            targetThemes[i] = appearance.getResourceId(i, 0);
         }

         appearance.recycle();
      }

      for (int targetTheme : targetThemes) {
         if (targetTheme != 0) {
            overlayContext.getTheme().applyStyle(targetTheme, true);
         }
      }

      // Read without a default style, so only themes set on the attribute set or the context's
      // theme are found.
      TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, THEME_ATTRS);

      int theme = styledAttributes.getResourceId(0, 0);
      int fallbackTheme = styledAttributes.getResourceId(1, 0);

      styledAttributes.recycle();

      // android:theme comes first; the app theme attribute is used only when that is unset.
      if (theme == 0) {
         theme = fallbackTheme;
      }

      if (theme != 0) {
         overlayContext.getTheme().applyStyle(theme, true);
      }

      return overlayContext;
   }
}
