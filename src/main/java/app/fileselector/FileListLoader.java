package app.fileselector;

import android.content.Context;

import com.renneza.ishredder.activity.settings.Settings;

import java.io.File;
import java.util.Iterator;

import app.worker.BackgroundTask;
import app.billing.AppUtils;
import util.PermissionUtil;
import app.tasks.TextHolder;
import documents.TextProvider;

/**
 * Lists one folder in the background, given either as a File or as a TextProvider with the query. It also
 * precounts the children of subfolders into the listing's cache.
 */
public final class FileListLoader extends BackgroundTask {
    public final FileSelectorAdapter owner;
    public final Object item;
    public final String query;

    public FileListLoader(FileSelectorAdapter owner, Object item, String query) {
        super();
        this.owner = owner;
        this.item = item;
        this.query = query;
    }

    @Override
    public final Object doInBackground() {
        Object item = this.item;
        Context context = this.owner.context;
        FileListing fileListing;
        if (item instanceof File) {
            int i = Settings.L;
            // Hidden folders are listed unless display_hidden_folders is set to false. The
            // preference defaults to true.
            fileListing = new FileListing((File) item, PermissionUtil.getPreferences(context).getBoolean("display_hidden_folders", true));
        } else {
            int i2 = Settings.L;
            fileListing = new FileListing((TextProvider) item, this.query, PermissionUtil.getPreferences(context).getBoolean("display_hidden_folders", true));
        }
        // Count the children of every folder for the listing
        Iterator it = fileListing.files.iterator();
        while (it.hasNext()) {
            // On cancel, the listing is returned with whatever counts were gathered so far.
            if (this.cancelled) {
                return fileListing;
            }
            Object next = it.next();
            if (next instanceof File) {
                File file = (File) next;
                // Counts are keyed by name and computed once per name. A name already in the cache
                // is skipped.
                if (file.isDirectory() && !fileListing.cache.containsKey(file.getName())) {
                    try {
                        // File.list() returns null when the folder cannot be read, which throws
                        // here. The stored tree uri is then tried, and its count is stored under
                        // storedTreeUri.getName(). A second failure leaves the folder uncounted.
                        fileListing.cache.put(file.getName(), Integer.valueOf(file.list().length));
                    } catch (Throwable unused) {
                        TextProvider storedTreeUri = AppUtils.getStoredTreeUri(context, file.getAbsolutePath());
                        if (storedTreeUri != null) {
                            try {
                                fileListing.cache.put(storedTreeUri.getName(), Integer.valueOf(storedTreeUri.listFiles().length));
                            } catch (Throwable unused2) {
                            }
                        }
                    }
                }
            } else if (next instanceof TextHolder) {
                TextHolder textHolder = (TextHolder) next;
                TextProvider textProvider = textHolder.source;
                // Only entries where source.isDirectory() holds are counted. A failure leaves no cache entry
                // for that name.
                if (textProvider.isDirectory() && !fileListing.cache.containsKey(textHolder.getText())) {
                    try {
                        fileListing.cache.put(textHolder.getText(), Integer.valueOf(textProvider.listFiles().length));
                    } catch (Throwable unused3) {
                    }
                }
            }
        }
        return fileListing;
    }

    @Override
    public final void onPostExecute(Object result) {
        FileListing listing = (FileListing) result;
        FileSelectorAdapter fileSelectorAdapter = this.owner;
        // On completion the listing is appended to pathItems, the selector refreshes, and
        // folderTask is cleared.
        fileSelectorAdapter.selection.pathItems.add(listing);
        fileSelectorAdapter.selection.refresh();
        fileSelectorAdapter.folderTask = null;
    }
}
