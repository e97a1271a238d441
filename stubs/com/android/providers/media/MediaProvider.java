package com.android.providers.media;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.android.providers.common.RowTableProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the device's media provider (authority "media", content://media/external/...),
 * which the test host lacks: its images, audio and video tables (images/media, audio/media,
 * video/media) are the files on the primary storage whose extension MimeTypeMap types as such,
 * read afresh on each call, with the columns the app reads. A file keeps its "_id" from call to
 * call; deleting a row deletes its file, as on a device. The thumbnail tables stay empty. A test
 * registers it under the authority "media"; it is not in the manifest, because a device already
 * has that authority.
 */
public class MediaProvider extends RowTableProvider {
    /** Per path: the row's id and when the file was first seen (seconds), as the scanner adds it. */
    private final Map<String, long[]> seen = new HashMap<>();

    @Override
    protected String[] defaultColumns() {
        return new String[]{"_display_name", "_size", "_data", "date_added", "date_modified"};
    }

    @Override
    protected List<Map<String, Object>> rows(Uri uri) {
        List<Map<String, Object>> rows = new ArrayList<>();
        List<String> path = uri.getPathSegments();
        if (path.size() > 2 && path.get(2).equals("media"))
            collect(Environment.getExternalStorageDirectory(), path.get(1).equals("images") ? "image/" : path.get(1) + "/", rows);
        return rows;
    }

    private void collect(File dir, String type, List<Map<String, Object>> rows) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, type, rows);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String mime = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            if (mime == null || !mime.startsWith(type))
                continue;
            long[] entry = seen.get(file.getAbsolutePath());
            if (entry == null) {
                entry = new long[]{seen.size() + 1, System.currentTimeMillis() / 1000};
                seen.put(file.getAbsolutePath(), entry);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("_id", entry[0]);
            row.put("_display_name", name);
            row.put("_size", file.length());
            row.put("_data", file.getAbsolutePath());
            row.put("date_added", entry[1]);
            row.put("date_modified", file.lastModified() / 1000);
            rows.add(row);
        }
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (Map<String, Object> row : rows(uri)) {
            if (matches(row, uri, selection, selectionArgs) && new File((String) row.get("_data")).delete())
                count++;
        }
        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("The media tables are the files on the storage");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The media tables are the files on the storage");
    }
}
