package com.bumptech.glide;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.renneza.ishredder.Storage;
import com.renneza.ishredder.service.ShredService;
import com.renneza.ishredder.utility.Utility;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import app.billing.AppUtils;
import app.contacts.SizeInfo;
import app.tasks.TextHolder;
import media.MediaItem;
import search.Measurable;
import util.AppSettingsUtil;

/** Small helpers of the app: sizes, units, views, permissions and guards. */
public final class AppHelpers {

    /** Folder sizes already measured, by path. */
    private static final ConcurrentHashMap<String, Long> SIZE_CACHE = new ConcurrentHashMap<>();

    private AppHelpers() {
    }

    /** dp to pixels. */
    public static int dpToPx(Context context, double dp) {
        return AppSettingsUtil.dpToPx(context, dp);
    }

    /** Sets a view's margins, in pixels. */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    /** A byte count as text, e.g. 1536 gives "1.5 KB". */
    public static String formatSize(long bytes) {
        return Storage.humanReadableByteCount(bytes);
    }

    /** Tints a check box or radio button. */
    public static void setButtonTint(CompoundButton button, int color) {
        CompoundButtonCompat.setButtonTintList(button, ColorStateList.valueOf(color));
    }

    /** True when the screen can no longer start anything (gone or closing); false lets it run. */
    public static boolean isClosing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** True while an erase run is going on. */
    public static boolean isShredRunning(Context context) {
        return ShredService.running;
    }

    /** The text with its first letter upper case. */
    public static String capitalize(String text) {
        return Utility.capitalize(text);
    }

    /**
     * Whether the app holds a permission. The pseudo-permissions ANDROID_OBB and ANDROID_DATA stand
     * for a granted tree of Android/obb and Android/data.
     */
    public static boolean hasPermission(Context context, String permission) {
        if ("android.permission.ANDROID_OBB".equals(permission)) {
            return AppUtils.getStoredTreeUri(context, "/storage/emulated/0/android/obb") != null;
        }
        if ("android.permission.ANDROID_DATA".equals(permission)) {
            return AppUtils.getStoredTreeUri(context, "/storage/emulated/0/android/data") != null;
        }
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                return true;
            }
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The size of one erasable item: a file or folder with its contents, a document tree, a
     * volume, a media item or a sized entry. useCache reuses a folder size measured before.
     */
    public static long sizeOf(int type, Object item, boolean useCache) {
        if (item instanceof File) {
            File file = (File) item;
            if (!file.isDirectory()) {
                return file.length();
            }
            String key = file.getAbsolutePath();
            Long cached = useCache ? SIZE_CACHE.get(key) : null;
            if (cached != null) {
                return cached;
            }
            long size = AppUtils.getFileSize(file, true);
            SIZE_CACHE.put(key, size);
            return size;
        }
        if (item instanceof TextHolder) {
            TextHolder holder = (TextHolder) item;
            String key = holder.value;
            Long cached = useCache && key != null ? SIZE_CACHE.get(key) : null;
            if (cached != null) {
                return cached;
            }
            long size = AppUtils.getDocumentSize(holder, true);
            if (key != null) {
                SIZE_CACHE.put(key, size);
            }
            return size;
        }
        if (item instanceof Measurable) {
            return ((Measurable) item).getTotalSpace();
        }
        if (item instanceof MediaItem) {
            return ((MediaItem) item).size;
        }
        if (item instanceof SizeInfo) {
            return ((SizeInfo) item).size;
        }
        return 0L;
    }

    /** Adds a suppressed exception to the first one. */
    public static void addSuppressed(Throwable first, Throwable suppressed) {
        if (first != suppressed) {
            first.addSuppressed(suppressed);
        }
    }

    /** The value, which must not be null. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return value;
    }
}
