/*
 * Static pass-through calls to Android framework and Material APIs: permission checks, the app bar
 * foreground, vector drawable callbacks, the active network, media sources, the network security
 * policy, StaticLayout building, text appearance, root insets and accessibility actions. Each
 * method hands its arguments unchanged to one platform call and returns that result, adding no
 * checks. It keeps no state and, being abstract, is used only through its static methods.
 */
package app.compat2;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaDataSource;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Network;
import android.security.NetworkSecurityPolicy;
import android.text.StaticLayout;
import android.view.View;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;

import java.io.IOException;

public abstract class PlatformCompat {

    // Permissions

    public static int checkPermission(Context context, String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the calling app.
        return context.checkSelfPermission(permission);
    }

    public static int checkMediaLocationPermission(Context context) {
        // The same check as checkPermission, with the media location permission name fixed.
        return context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION");
    }

    // AppBarLayout

    public static Drawable getAppBarForeground(AppBarLayout appBarLayout) {
        // Null when no foreground drawable is set on the app bar.
        return appBarLayout.getForeground();
    }

    // Animatable2

    public static void registerAnimationCallback(AnimatedVectorDrawable drawable, Animatable2.AnimationCallback callback) {
        drawable.registerAnimationCallback(callback);
    }

    /**
     * Returns false when the callback was not registered on this drawable.
     */
    public static boolean unregisterAnimationCallback(AnimatedVectorDrawable drawable, Animatable2.AnimationCallback callback) {
        return drawable.unregisterAnimationCallback(callback);
    }

    // ConnectivityManager

    public static Network getActiveNetwork(ConnectivityManager cm) {
        // Returns null when there is no default network.
        return cm.getActiveNetwork();
    }

    // MediaExtractor

    public static void setExtractorSource(MediaExtractor extractor, MediaDataSource source) throws IOException {
        // Unlike the retriever variant below, this one declares IOException, which callers must
        // handle.
        extractor.setDataSource(source);
    }

    // MediaMetadataRetriever

    public static void setRetrieverSource(MediaMetadataRetriever retriever, MediaDataSource source) {
        retriever.setDataSource(source);
    }

    // NetworkSecurityPolicy

    public static NetworkSecurityPolicy getSecurityPolicy() {
        // Returns the process-wide policy object, meant to be passed to isCleartextPermitted.
        return NetworkSecurityPolicy.getInstance();
    }

    public static boolean isCleartextPermitted(NetworkSecurityPolicy policy) {
        return policy.isCleartextTrafficPermitted();
    }

    // StaticLayout

    public static StaticLayout buildStaticLayout(StaticLayout.Builder builder) {
        // StaticLayoutBuilder.build calls this as its last step on API 23 and above, once every
        // option is set.
        return builder.build();
    }

    // TextView

    public static void applyTextAppearance(TextView textView, int resource) {
        textView.setTextAppearance(resource);
    }

    // View

    public static WindowInsets getRootInsets(View view) {
        // Returns null while the view is not attached to a window.
        return view.getRootWindowInsets();
    }

    // AccessibilityNodeInfo

    public static boolean isContextClickable(AccessibilityNodeInfo info) {
        return info.isContextClickable();
    }

    /**
     * These getters return shared platform constants, so every call yields the same instance.
     */
    public static AccessibilityNodeInfo.AccessibilityAction getContextClickAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getShowOnScreenAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getScrollToPositionAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getScrollUpAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getScrollLeftAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getScrollDownAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getScrollRightAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT;
    }
}
