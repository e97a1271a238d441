/*
 * Static pass-throughs to Android 11 (API level 30) platform calls for window insets and their
 * animations, view outlines, all-files storage access, storage volume paths, network request
 * matching, attribution tags and app exit history. Apart from the empty doNothing, each method
 * makes exactly one platform call, constructor call, cast or constant read and returns its result
 * with no added logic. Other classes reach these newer types through this class, as OutlineCompat
 * does for Outline.setPath, so callers should check the device's API level before calling in.
 */
package app.compat;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.graphics.Insets;
import android.graphics.Outline;
import android.graphics.Path;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Environment;
import android.os.storage.StorageVolume;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

import java.io.File;
import java.util.List;

public abstract class ApiHelper {

    public static void doNothing() {
        // Do nothing
    }

    /**
     * mask is a bit set built from the Type getters below; every inset type in it receives the
     * same Insets on the builder.
     */
    public static void setInsets(WindowInsets.Builder builder, int mask, Insets insets) {
        builder.setInsets(mask, insets);
    }

    public static Insets getInsets(WindowInsets insets, int typeMask) {
        return insets.getInsets(typeMask);
    }

    public static Insets getUpperBound(WindowInsetsAnimation.Bounds bounds) {
        return bounds.getUpperBound();
    }

    public static Insets getLowerBound(WindowInsetsAnimation.Bounds bounds) {
        return bounds.getLowerBound();
    }

    public static void setFraction(WindowInsetsAnimation animation, float fraction) {
        animation.setFraction(fraction);
    }

    public static float getFraction(WindowInsetsAnimation animation) {
        return animation.getFraction();
    }

    public static float getInterpolatedFraction(WindowInsetsAnimation animation) {
        return animation.getInterpolatedFraction();
    }

    public static void setInsetsAnimationCallback(View view, WindowInsetsAnimation.Callback callback) {
        view.setWindowInsetsAnimationCallback(callback);
    }

    /**
     * duration is in milliseconds, the same unit getDurationMillis returns.
     */
    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long duration) {
        return new WindowInsetsAnimation(typeMask, interpolator, duration);
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    /**
     * Casts a reference held as Object so the typed getters here can use it; anything that is not
     * a WindowInsetsAnimation throws ClassCastException.
     */
    public static WindowInsetsAnimation asAnimation(Object animation) {
        return (WindowInsetsAnimation) animation;
    }

    public static WindowInsets getConsumedInsets() {
        return WindowInsets.CONSUMED;
    }

    /**
     * Each Type getter returns a bit flag, so flags can be OR-ed into one mask for getInsets,
     * setInsets or createAnimation.
     */
    public static int getStatusBarsType() {
        return WindowInsets.Type.statusBars();
    }

    public static int getCaptionBarType() {
        return WindowInsets.Type.captionBar();
    }

    public static int getNavigationBarsType() {
        return WindowInsets.Type.navigationBars();
    }

    public static int getImeType() {
        return WindowInsets.Type.ime();
    }

    public static int getSystemGesturesType() {
        return WindowInsets.Type.systemGestures();
    }

    public static int getMandatorySystemGesturesType() { return WindowInsets.Type.mandatorySystemGestures(); }

    public static int getTypeMask(WindowInsetsAnimation animation) {
        return animation.getTypeMask();
    }

    public static long getDurationMillis(WindowInsetsAnimation animation) {
        return animation.getDurationMillis();
    }

    public static void setOutlinePath(Outline outline, Path path) {
        outline.setPath(path);
    }

    public static boolean isExternalStorageManager() {
        return Environment.isExternalStorageManager();
    }

    /**
     * Returns null when the volume is not currently mounted.
     */
    public static File getDirectory(StorageVolume volume) {
        return volume.getDirectory();
    }

    public static boolean canBeSatisfiedBy(NetworkRequest request, NetworkCapabilities capabilities) {
        return request.canBeSatisfiedBy(capabilities);
    }

    public static String getAttributionTag(Context context) {
        return context.getAttributionTag();
    }

    /**
     * A null package selects the calling app's own package, pid 0 matches every process and a
     * maximum of 0 returns every available record. The raw List holds ApplicationExitInfo objects,
     * which callers type through asExitInfo.
     */
    public static List getHistoricalExitReasons(ActivityManager manager) {
        return manager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static ApplicationExitInfo asExitInfo(Object info) {
        return (ApplicationExitInfo) info;
    }

    public static int getExitReason(ApplicationExitInfo info) {
        return info.getReason();
    }

    /**
     * Wall-clock time of the exit, in milliseconds since the epoch.
     */
    public static long getExitTimestamp(ApplicationExitInfo info) {
        return info.getTimestamp();
    }
}
