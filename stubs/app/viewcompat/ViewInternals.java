/*
 * Reaches package-private fields and no-argument methods of AppBarLayout, CollapsingToolbarLayout
 * and NestedScrollView through reflection, making each member accessible on every call; a renamed
 * or missing member surfaces as an IllegalStateException that wraps the reflective error.
 */
package app.viewcompat;

import android.widget.OverScroller;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stand-in for members the material and core libraries keep to their own package (last insets,
 * top inset, scroller, scroll factor): reached through reflection.
 */
public final class ViewInternals {

    private ViewInternals() {
    }

    private static Field field(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Object call(Object target, Class<?> owner, String name) {
        try {
            Method method = owner.getDeclaredMethod(name);
            method.setAccessible(true);
            return method.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Object target, Class<?> owner, String name) {
        try {
            return field(owner, name).get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object target, Class<?> owner, String name, Object value) {
        try {
            field(owner, name).set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static WindowInsetsCompat getLastInsets(AppBarLayout layout) {
        return (WindowInsetsCompat) get(layout, AppBarLayout.class, "lastInsets");
    }

    public static void setLastInsets(AppBarLayout layout, WindowInsetsCompat insets) {
        set(layout, AppBarLayout.class, "lastInsets", insets);
    }

    public static int getTopInset(AppBarLayout layout) {
        return (Integer) call(layout, AppBarLayout.class, "getTopInset");
    }

    public static WindowInsetsCompat getLastInsets(CollapsingToolbarLayout layout) {
        return (WindowInsetsCompat) get(layout, CollapsingToolbarLayout.class, "lastInsets");
    }

    public static void setLastInsets(CollapsingToolbarLayout layout, WindowInsetsCompat insets) {
        set(layout, CollapsingToolbarLayout.class, "lastInsets", insets);
    }

    public static OverScroller getScroller(NestedScrollView view) {
        return (OverScroller) get(view, NestedScrollView.class, "mScroller");
    }

    public static float getVerticalScrollFactor(NestedScrollView view) {
        return (Float) call(view, NestedScrollView.class, "getVerticalScrollFactorCompat");
    }
}
