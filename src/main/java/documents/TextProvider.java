/*
 * Answers file questions about one uri. When the uri has the file scheme it uses a java.io.File;
 * otherwise it queries the content resolver for a single document column. Most look-ups return
 * null, 0 or false instead of throwing when the query fails or the row is empty. fromSingleUri
 * makes kind 0, which lists no children, while fromTreeUri and listFiles make kind 1 entries;
 * listFiles reads children from the provider and wraps each with this object as parent. Context
 * and uri must be set before any query.
 */
package documents;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * A document reached through the storage access framework: kind 0 is a single document (a shared
 * file, also a plain file uri), kind 1 a document inside a granted tree, which can be listed and
 * renamed.
 */
public class TextProvider {

    /**
     * Either 0 or 1, fixed by the constructor used; among the methods here only listFiles reads
     * it.
     */
    public final int kind;
    /**
     * The entry whose listFiles created this one; null for entries made by the factory methods.
     */
    public final TextProvider parent;
    public Context context;
    public Uri uri;

    /** A single document; its context and uri are set by the caller. */
    public TextProvider(TextProvider parent) {
        // Leaves context and uri null, so they must be assigned before any query, as fromSingleUri
        // does.
        this.kind = 0;
        this.parent = parent;
    }

    /** A document inside a granted tree. */
    public TextProvider(TextProvider parent, Context context, Uri uri) {
        this.kind = 1;
        this.parent = parent;
        this.context = context;
        this.uri = uri;
    }

    public static TextProvider fromTreeUri(Context context, Uri treeUri) {
        // A bare tree uri names only the tree, so the tree root's id is used. If the uri already
        // names a document inside the tree, that document's id is used instead.
        String documentId = DocumentsContract.getTreeDocumentId(treeUri);
        if (DocumentsContract.isDocumentUri(context, treeUri)) {
            documentId = DocumentsContract.getDocumentId(treeUri);
        }
        return new TextProvider(null, context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
    }

    public static TextProvider fromUri(Context context, Uri treeUri) {
        // Treats the uri exactly as fromTreeUri does.
        return fromTreeUri(context, treeUri);
    }

    public static TextProvider fromSingleUri(Context context, Uri uri) {
        TextProvider provider = new TextProvider(null);
        provider.context = context;
        provider.uri = uri;
        return provider;
    }

    /** The plain file behind a file uri, else null. */
    private File localFile() {
        // Only a file-scheme uri with a path counts. Content uris return null here and go through
        // the resolver.
        if (uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        return null;
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        File file = localFile();
        if (file != null) {
            return file.getName();
        }
        // Null when the provider has no such row or the query fails.
        return queryForString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
    }

    public String provideText() {
        return getName();
    }

    public String getType() {
        File file = localFile();
        if (file != null) {
            // No MIME type is known for a plain file, so an existing non-directory reports the
            // generic binary type and a missing one reports null, which makes isFile false.
            return file.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : (file.exists() ? "application/octet-stream" : null);
        }
        return queryForString(DocumentsContract.Document.COLUMN_MIME_TYPE);
    }

    public boolean isDirectory() {
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(getType());
    }

    public boolean isFile() {
        String type = getType();
        // A null or empty type, from a missing document or a failed query, makes both isFile and
        // isDirectory false.
        return !DocumentsContract.Document.MIME_TYPE_DIR.equals(type) && !TextUtils.isEmpty(type);
    }

    public long lastModified() {
        File file = localFile();
        if (file != null) {
            return file.lastModified();
        }
        // Returns 0 when the provider gives no value or the query fails.
        return queryForLong(DocumentsContract.Document.COLUMN_LAST_MODIFIED);
    }

    public long getLastModified() {
        // Another name for lastModified, with the same value.
        return lastModified();
    }

    public long length() {
        File file = localFile();
        if (file != null) {
            return file.length();
        }
        // A provider may leave the size null, which reads as 0 here, so 0 doesn't prove the file
        // is empty.
        return queryForLong(DocumentsContract.Document.COLUMN_SIZE);
    }

    public long getLength() {
        // getLength and getSize both return the same value as length.
        return length();
    }

    public long getSize() {
        return length();
    }

    public boolean canRead() {
        File file = localFile();
        if (file != null) {
            return file.canRead();
        }
        // Needs a granted read permission on the uri and then a known type, so a permitted but
        // missing document is not readable.
        if (context.checkCallingOrSelfUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return !TextUtils.isEmpty(getType());
    }

    public boolean canWrite() {
        File file = localFile();
        if (file != null) {
            return file.canWrite();
        }
        if (context.checkCallingOrSelfUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        String type = getType();
        // Flags read as 0 when the query fails, and that leaves only the type checks able to
        // decide.
        int flags = (int) queryForLong(DocumentsContract.Document.COLUMN_FLAGS);
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        // A deletable document counts as writable, and so does a directory that allows creating
        // children; otherwise the write flag decides. For example, flags with only
        // FLAG_SUPPORTS_DELETE give true even without FLAG_SUPPORTS_WRITE.
        if ((flags & DocumentsContract.Document.FLAG_SUPPORTS_DELETE) != 0) {
            return true;
        }
        if (DocumentsContract.Document.MIME_TYPE_DIR.equals(type) && (flags & DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE) != 0) {
            return true;
        }
        return !TextUtils.isEmpty(type) && (flags & DocumentsContract.Document.FLAG_SUPPORTS_WRITE) != 0;
    }

    public boolean isWritable() {
        return canWrite();
    }

    public boolean exists() {
        File file = localFile();
        if (file != null) {
            return file.exists();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
            // The document exists when a query for its id returns at least one row. A query that
            // throws, for example after access was lost, counts as missing.
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(cursor);
        }
    }

    public boolean delete() {
        File file = localFile();
        if (file != null) {
            return file.delete();
        }
        try {
            // Any exception from the provider is turned into false.
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            return false;
        }
    }

    /** The children of a tree document; a single document has none. */
    public TextProvider[] listFiles() {
        File file = localFile();
        if (file != null) {
            File[] files = file.listFiles();
            // File.listFiles returns null when the path is not a readable directory, and that
            // becomes an empty array.
            if (files == null) {
                return new TextProvider[0];
            }
            TextProvider[] result = new TextProvider[files.length];
            for (int i = 0; i < files.length; i++) {
                // Children of a file uri become kind 1 entries that still carry file uris, so
                // their own calls keep taking the File branches.
                result[i] = new TextProvider(this, context, Uri.fromFile(files[i]));
            }
            return result;
        }
        if (kind == 0) {
            // A single document has no tree to list through.
            return new TextProvider[0];
        }
        ArrayList<Uri> results = new ArrayList<>();
        // The children uri is built from this document's id inside the same tree. Each child id is
        // turned into a document uri under that tree.
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(childrenUri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                results.add(DocumentsContract.buildDocumentUriUsingTree(uri, cursor.getString(0)));
            }
        } catch (Exception ignored) {
        } finally {
            closeQuietly(cursor);
        }
        // Children read before a failure are still returned, and a query that fails at once gives
        // an empty array.
        TextProvider[] result = new TextProvider[results.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new TextProvider(this, context, results.get(i));
        }
        return result;
    }

    /**
     * The file-system path behind the document: a file uri's path, the media "_data" column, or
     * the path of a document on the primary external storage; null when none is known.
     */
    public String getPath() {
        if (uri == null) {
            return null;
        }
        File file = localFile();
        if (file != null) {
            return file.getAbsolutePath();
        }
        String data = null;
        try {
            // The "_data" column is tried first; providers without it give null here.
            data = queryForString("_data");
        } catch (Exception ignored) {
        }
        if (data != null) {
            return data;
        }
        try {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && DocumentsContract.isDocumentUri(context, uri)) {
                // Ids on external storage look like "primary:Download/a.txt". Splitting at the
                // first colon only gives the volume and the relative path, so that id becomes the
                // primary storage directory plus "/Download/a.txt".
                String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
                if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                if (split.length == 2) {
                    // Any other volume, for example "1234-ABCD:Music", maps to
                    // "/storage/1234-ABCD/Music".
                    return "/storage/" + split[0] + "/" + split[1];
                }
            }
        } catch (Exception ignored) {
        }
        // Other providers, and document ids without a colon, leave the path unknown.
        return null;
    }

    private String queryForString(String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            // A missing row and a null value both give null, the same as a failed query.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(cursor);
        }
    }

    private long queryForLong(String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
            // A missing row, a null value and a failed query all give 0.
            return 0;
        } catch (Exception e) {
            return 0;
        } finally {
            closeQuietly(cursor);
        }
    }

    /**
     * Errors while closing are swallowed, so they can't replace the value being returned from the
     * finally block.
     */
    private static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }
}
