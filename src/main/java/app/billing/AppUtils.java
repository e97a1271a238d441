/*
 * Static helpers for files and document trees, Drawable layout direction on platforms before API
 * 23, integer ranges, theme attributes and moving the androidx.work database, plus abstract
 * compare-and-set hooks that a subclass must implement. The File helpers share canWriteFile and
 * listFilesFiltered, so recursive delete and size only descend into directories that exist and are
 * writable. The TextHolder helpers follow the same shape over TextProvider, but they check
 * readability instead. The two layout-direction helpers cache their reflective Method lookups in
 * the static fields, which every call reads and writes.
 */
package app.billing;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.support.ToastUtils;
import app.tasks.TextHolder;

import app.logging.LoggerFactory;
import app.workdb.WorkLogTags;

import com.bumptech.glide.AppHelpers;
import com.google.android.gms.internal.play_billing.h0_2;
import com.google.android.gms.internal.play_billing.l0_2;
import com.google.android.gms.internal.play_billing.m0_2;
import com.google.android.gms.internal.play_billing.x0_2;
import com.projectstar.ishredder.android.standard.R;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.graphics.drawable.WrappedDrawable;

import app.loading.ModelLoader;

import app.loaders.LoaderImpl;

import app.records.PurchaseData;
import app.records.PurchaseInfo;

import app.sequence.SequenceIterator;

import app.view.ViewSequence;

import app.targets.Target;

import app.futures.Node;
import app.futures.Sync;
import app.futures.Waiter;

import app.sync.SyncHelper;

import app.pooling.PoolingContainerHolder;

import app.results.LoadException;
import app.results.ThreadHolder;

import app.dispatch.ResultDispatcher;

import util.PermissionUtil;

import app.collections.EmptyMaps;
import app.collections.MathUtils;

import documents.TextProvider;

import app.resources.Resource;

import app.errors.Logger2;

import app.ranges.IntProgression;
import app.ranges.IntRange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings("unused")
public abstract class AppUtils implements SyncHelper {

    /**
     * Set after the first lookup attempt even when it fails, so getDeclaredMethod runs at most
     * once per process while this stays true.
     */
    public static boolean getLayoutDirectionLookedUp = false;
    /**
     * Null when the lookup failed or a later invoke threw; either way, later calls fall back to
     * returning 0.
     */
    public static Method getLayoutDirectionMethod;

    /**
     * Same once-only lookup rule as getLayoutDirectionLookedUp, but for the setter.
     */
    public static boolean setLayoutDirectionLookedUp = false;
    public static Method setLayoutDirectionMethod;

    /**
     * On API 23 and above, or when the drawable is already a WrappedDrawable, the same instance
     * comes back; otherwise DrawableCompat supplies the wrapper.
     */
    public static Drawable wrapDrawable(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 23 || drawable instanceof WrappedDrawable) {
            return drawable;
        }
        return DrawableCompat.wrap(drawable);
    }

    /**
     * The tag holder is created and stored on any view that lacks one, so every visited view ends
     * with a holder. The first view whose holder has at least one listener reaches Logger2.abort()
     * and ends the whole walk by returning.
     */
    public static final void clearPoolingContainerListeners(View view) {
        SequenceIterator iterator = new SequenceIterator();
        ViewSequence sequence = new ViewSequence(view, iterator);
        // The sequence and the iterator point at each other, and these links must be in place
        // before hasNext() is first called.
        sequence.iterator = iterator;
        iterator.nextStep = sequence;
        while (iterator.hasNext()) {
            View view2 = (View) iterator.next();
            PoolingContainerHolder listener = (PoolingContainerHolder) view2.getTag(R.id.pooling_container_listener_holder_tag);
            if (listener == null) {
                listener = new PoolingContainerHolder();
                view2.setTag(R.id.pooling_container_listener_holder_tag, listener);
            }

            ArrayList listeners = listener.listeners;

            for (int i = listeners.size() - 1; -1 < i; i--) {
                listeners.get(i);
                Logger2.abort();
                return;
            }
        }
    }

    /**
     * A null file gives false instead of throwing. A file that does not exist or cannot be written
     * also gives false, and listFilesFiltered and getFileSize depend on this check.
     */
    public static boolean canWriteFile(File file) {
        return file != null && file.exists() && file.canWrite();
    }

    /**
     * Bounds are inclusive; for example, coerceInRange(15, 0, 10) gives 10, coerceInRange(-3, 0,
     * 10) gives 0, and min greater than max throws.
     */
    public static long coerceInRange(long l, long minimumValue, long maximumValue) {
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + '.');
        } else if (l < minimumValue) {
            return minimumValue;
        } else {
            return l > maximumValue ? maximumValue : l;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Both streams close even on failure, and
     * FileOutputStream truncates any existing dest first.
     */
    public static void copyFile(File src, File dest) throws IOException {
        try (InputStream in = new FileInputStream(src)) {
            try (OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }

    /**
     * Children are listed with dot files included, so .nomedia and similar files are deleted too.
     * The first child that fails stops the walk and returns false, leaving the remaining entries
     * in place.
     */
    public static boolean deleteRecursively(File f) {
        if (f == null) {
            return false;
        }

        if (f.isDirectory()) {
            // A directory that is not writable lists as empty here, so only f.delete() is
            // attempted on it.
            for (File c : listFilesFiltered(f, false, true))
                if (!deleteRecursively(c))
                    return false;
            return f.delete();
        } else if (f.isFile())
            return f.delete();

        // Reached when the path exists neither as a directory nor as a file, for example when it
        // is missing.
        return false;
    }

    public static final PurchaseInfo toPurchaseData(PurchaseData purchaseData) {
        return new PurchaseInfo(purchaseData.dealState, purchaseData.dealOption);
    }

    /**
     * Returns an empty array, never null, when the folder is null, unreadable, missing or not a
     * directory, or when listing throws anything.
     */
    public static TextHolder[] listChildDocuments(TextHolder folder, boolean showDotFiles) {
        if (folder != null && folder.source.canRead() && folder.source.exists() && folder.source.isDirectory()) {
            try {
                TextProvider[] documents = folder.source.listFiles();
                if (documents != null) {
                    List<TextHolder> list = new ArrayList<>();
                    for (TextProvider document : documents)
                        if (document != null && document.getName() != null && (showDotFiles || !document.getName().startsWith(".")))
                            list.add(new TextHolder(document, folder.value + "/" + document.getName()));

                    return list.toArray(new TextHolder[0]);
                }
            } catch (Throwable ignored) {
            }
        }

        return new TextHolder[0];
    }

    /**
     * With showDotFiles true, all entries are kept, except that swapIfBothExists drops ".nomedia"
     * when it is present. With showDotFiles false, every name starting with "." is removed,
     * .nomedia included.
     */
    public static File[] listFilesFiltered(File folder, boolean swapIfBothExists, boolean showDotFiles) {
        if (canWriteFile(folder) && folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null) {
                if (showDotFiles) {
                    if (swapIfBothExists) {
                        File dotFile = new File(folder, ".nomedia");
                        List<File> list = new ArrayList<>(Arrays.asList(files));
                        // File equality compares paths, so the constructed File matches the listed
                        // .nomedia entry.
                        if (list.contains(dotFile)) {
                            list.remove(dotFile);
                            files = list.toArray(new File[0]);
                        }
                    }
                } else {
                    List<File> list = new ArrayList<>();
                    for (File file : files) {
                        if (!file.getName().startsWith("."))
                            list.add(file);
                    }
                    files = list.toArray(new File[0]);
                }

                return files;
            }
        }

        return new File[0];
    }

    /**
     * lastIndexOf returns -1 when there is no dot, so the whole name comes back; for example,
     * "a.tar.gz" gives "gz" and "README" gives "README". A null argument throws.
     */
    public static String getFileExtension(String file) {
        return file.substring(file.lastIndexOf(".") + 1, file.length());
    }

    /**
     * Below API 23 this calls the hidden Drawable method through reflection. It returns 0 when the
     * method is missing or fails.
     */
    public static int getLayoutDirection2(Drawable drawable) {
        int api = Build.VERSION.SDK_INT;

        if (api >= 23) {
            return DrawableCompat.getLayoutDirection(drawable);
        }
        if (!getLayoutDirectionLookedUp) {
            try {
                getLayoutDirectionMethod = Drawable.class.getDeclaredMethod("getLayoutDirection");
                getLayoutDirectionMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                Log.i("DrawableCompat", "Failed to retrieve getLayoutDirection() method", e);
            }
            getLayoutDirectionLookedUp = true;
        }
        Method m = getLayoutDirectionMethod;
        if (m != null) {
            try {
                return (int) m.invoke(drawable);
            } catch (Exception e) {
                Log.i("DrawableCompat", "Failed to invoke getLayoutDirection() via reflection", e);
                // Clearing the cached method stops any retry, while the looked-up flag stays true,
                // so every later call returns 0.
                getLayoutDirectionMethod = null;
            }
        }

        return 0;
    }

    /**
     * Sums this entry's length with the recursive size of every child, dot files included, when
     * includeChildrenSize is set. An entry that is null, unreadable or missing counts as 0.
     */
    public static long getDocumentSize(TextHolder document, boolean includeChildrenSize) {
        if (document != null && document.source.canRead() && document.source.exists()) {
            long doc_size = 0;

            if (includeChildrenSize) {
                for (TextHolder child : listChildDocuments(document, true))
                    doc_size += getDocumentSize(child, includeChildrenSize);
            }

            return document.source.length() + doc_size;
        }

        return 0;
    }

    /**
     * Same recursion as getDocumentSize, but gated on canWriteFile, so read-only files and
     * directories contribute 0.
     */
    public static long getFileSize(File file, boolean includeChildrenSize) {
        if (canWriteFile(file)) {
            long doc_size = 0;

            if (includeChildrenSize) {
                for (File child : listFilesFiltered(file, false, true))
                    doc_size += getFileSize(child, includeChildrenSize);
            }

            return file.length() + doc_size;
        }

        return 0;
    }

    /**
     * The preference key is lower-cased before lookup, so keys that differ only in case share one
     * stored URI. Any Throwable, like a document that does not exist, yields null.
     */
    public static TextProvider getStoredTreeUri(Context context, String key) {
        try {
            Uri treeUri = Uri.parse(PermissionUtil.getPreferences(context).getString(key.toLowerCase(), null));
            TextProvider documentFile = TextProvider.fromUri(context, treeUri);
            if (documentFile.exists())
                return documentFile;
        } catch (Throwable ignored) {
        }

        return null;
    }

    /**
     * Alternates characters starting with a. The length of a must equal b's or exceed it by
     * exactly one; for example, "ace" and "bd" give "abcde". Other lengths log an error and return
     * null.
     */
    public static String interleaveStrings(String a, String b) {
        int difference = (a.length() - b.length());
        if (difference <= 1 && difference >= 0) {
            StringBuilder result = new StringBuilder(a.length() + b.length());
            for (int i = 0; i < a.length(); i++) {
                result.append(a.charAt(i));
                if (b.length() > i)
                    result.append(b.charAt(i));
            }

            return result.toString();
        }

        Logger2.error("Invalid input received");
        return null;
    }

    /**
     * Runs only on API 23 and above, and only when the database exists in the default database
     * directory. It then renames it and its companion files into the no-backup files directory.
     */
    public static final void migrateWorkDatabase(Context context) {
        File newDb = context.getDatabasePath("androidx.work.workdb");
        if (Build.VERSION.SDK_INT >= 23 && newDb.exists()) {
            LoggerFactory.getLogger().info(WorkLogTags.TAG, "Migrating WorkDatabase to the no-backup directory");
            Map migrationPaths;

            int api = Build.VERSION.SDK_INT;

            if (api >= 23) {
                File oldDb = context.getDatabasePath("androidx.work.workdb");
                File newDb2;
                if (api < 23) {
                    newDb2 = context.getDatabasePath("androidx.work.workdb");
                } else {
                    File noBackupFilesDir = context.getNoBackupFilesDir();
                    newDb2 = new File(Objects.requireNonNull(noBackupFilesDir), "androidx.work.workdb");
                }

                String[] databaseFiles = WorkLogTags.DATABASE_FILES;
                // The map is sized to at least 16 so that the entries are put without resizing.
                int capacity = MathUtils.mapCapacity(databaseFiles.length);
                Map filePaths = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                for (String file : databaseFiles) {
                    // Companion files share the database path with a suffix from DATABASE_FILES
                    // appended.
                    File oldFile = new File(oldDb.getPath() + file);
                    File newFile = new File(newDb2.getPath() + file);

                    filePaths.put(oldFile, newFile);
                }
                if (filePaths.isEmpty()) {
                    migrationPaths = Collections.singletonMap(oldDb, newDb2);
                } else {
                    LinkedHashMap allPaths = new LinkedHashMap<>(filePaths);
                    // The main database is inserted after its companion files, and LinkedHashMap
                    // keeps that order, so it is renamed last.
                    allPaths.put(oldDb, newDb2);
                    migrationPaths = allPaths;
                }
            } else {
                migrationPaths = EmptyMaps.EMPTY;
            }

            for (Map.Entry entry : (Set<Map.Entry>) migrationPaths.entrySet()) {
                File oldLocation = (File) entry.getKey();
                File newLocation = (File) entry.getValue();
                // Sources that do not exist are skipped silently, and existing targets are
                // overwritten after a warning. A failed rename is only logged.
                if (oldLocation.exists()) {
                    if (newLocation.exists())
                        LoggerFactory.getLogger().warning(WorkLogTags.TAG, "Over-writing contents of " + newLocation);

                    boolean renameSucceeded = oldLocation.renameTo(newLocation);
                    String message = renameSucceeded ? "Migrated " + oldLocation + "to " + newLocation : "Renaming " + oldLocation + " to " + newLocation + " failed";
                    LoggerFactory.getLogger().info(WorkLogTags.TAG, message);
                }
            }
        }

    }

    /**
     * On API 24 and above, a content URI comes from the FileProvider registered under the package
     * name plus ".provider"; earlier releases use a file URI. Any exception, such as a missing
     * provider or no handling activity, shows a toast naming the file.
     */
    public static void openFile(Context context, File file) {
        try {
            Uri uri = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= 24) {
                String authority = context.getPackageName() + ".provider";
                uri = FileProvider.getUriForFile(context, authority, file);
            }
            String name = file.getName();
            String extension = getFileExtension(name);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String type = mime.getMimeTypeFromExtension(extension);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, type == null ? "*/*" : type);
            if (type == null)
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.open_file_with) + "..."));
            else
                context.startActivity(intent);
        } catch (Exception ignored) {
            ToastUtils.showToast(context, String.format(context.getString(R.string.error_displaying_file), file.getName()));
        }
    }

    /**
     * Returns true only when the direction was applied: either DrawableCompat reports success, or
     * the reflective call returned without throwing.
     */
    public static boolean setLayoutDirection2(Drawable drawable, int layoutDirection) {
        int api = Build.VERSION.SDK_INT;

        if (api >= 23) {
            return DrawableCompat.setLayoutDirection(drawable, layoutDirection);
        }
        if (!setLayoutDirectionLookedUp) {
            try {
                setLayoutDirectionMethod = Drawable.class.getDeclaredMethod("setLayoutDirection", Integer.TYPE);
                setLayoutDirectionMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                Log.i("DrawableCompat", "Failed to retrieve setLayoutDirection(int) method", e);
            }
            setLayoutDirectionLookedUp = true;
        }

        Method m = setLayoutDirectionMethod;

        if (m != null) {
            try {
                m.invoke(drawable, layoutDirection);
                return true;
            } catch (Exception e) {
                Log.i("DrawableCompat", "Failed to invoke setLayoutDirection(int) via reflection", e);
                // As in getLayoutDirection2, clearing the method makes every later call return
                // false without retrying.
                setLayoutDirectionMethod = null;
            }
        }

        return false;
    }

    /**
     * The loader must be a LoaderImpl, and the created resource must be non-null. Otherwise the
     * failure is reported to request as a LoadException and then rethrown to the caller.
     */
    public static void loadIntoTarget(ModelLoader loader, Target target, final Target request) {

        try {
            Resource res = AppHelpers.checkNotNull(((LoaderImpl) loader).create(target, request));
            ResultDispatcher.dispatch(ThreadHolder.MAIN_THREAD, res);
        } catch (Throwable t) {
            request.onException(new LoadException(t));
            throw t;
        }
    }

    /**
     * Keeps the range's endpoints and direction while replacing the step size. For example, a
     * descending range with step -1 and step 3 gives step -3. A step of zero or below throws.
     */
    public static IntProgression withStep(IntRange range, int step) {
        if (step <= 0)
            throw new IllegalArgumentException("Step must be positive, was: " + step + '.');
        return new IntProgression(range.first, range.last, range.step > 0 ? step : -step);
    }

    /**
     * Resolves one attribute against the Animation_Activity style and returns -1 when it is not
     * defined there. The TypedArray is recycled before returning.
     */
    public static int getThemeResourceId(Context context, int themeAttributeId) {
        TypedArray ta =
                context.obtainStyledAttributes(
                        android.R.style.Animation_Activity, new int[]{themeAttributeId}
                                          );
        int resId = ta.getResourceId(0, -1);
        ta.recycle();

        return resId;
    }

    /**
     * stop is exclusive; for example, rangeUntil(0, 5) gives 0..4. Integer.MIN_VALUE returns EMPTY
     * because stop - 1 would overflow.
     */
    public static IntRange rangeUntil(int start, int stop) {
        return (stop <= Integer.MIN_VALUE) ? IntRange.EMPTY : new IntRange(start, stop - 1, 1);
    }

    /**
     * These abstract hooks are what make the class abstract; the static helpers above need no
     * instance.
     */
    public abstract h0_2 createBillingTask(x0_2 billingTask);

    public abstract l0_2 createTaskCallback(x0_2 billingTask);

    public abstract void replaceTask(l0_2 taskCallback, l0_2 newTaskCallback);

    public abstract void setTaskThread(l0_2 node, Thread thread);

    public abstract boolean compareAndSetState(x0_2 node, h0_2 expect, h0_2 update);

    public abstract boolean compareAndSetValue(m0_2 node, Object expect, Object update);

    public abstract boolean compareAndSetNext(m0_2 node, l0_2 expect, l0_2 update);

    public abstract boolean compareAndSetHead(Sync list, Waiter expect, Waiter update);

    public abstract boolean compareAndSetItem(Sync list, Object expect, Object update);

    public abstract boolean compareAndSetLink(Sync list, Node expect, Node update);

    public abstract void setNextLink(Node node, Node update);

    public abstract void setLinkThread(Node node, Thread newValue);

}
