/*
 * Keeps rows as insertion-ordered maps in one in-memory list, with synchronized access, and
 * filters them with the same matches test for query, update and delete, so a row uri limits each
 * operation to that _id; keys that are inserted or updated widen the column set that a query
 * without a projection returns.
 */
package com.android.providers.common;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base of the stand-ins for the device's own providers that the test host lacks (SMS, call log).
 * It holds one table of rows in memory (the media stand-in computes its rows in rows(uri)), each
 * with an "_id", and answers the calls the app makes: query, insert, update and delete on the table
 * uri or on the uri of one row (table uri + "/id"),
 * with a selection of the form "column = ?" (several joined by AND) and a sort order of the form
 * "column [ASC|DESC]".
 */
public abstract class RowTableProvider extends ContentProvider {
    private final List<Map<String, Object>> rows = new ArrayList<>();
    private final LinkedHashSet<String> columns = new LinkedHashSet<>();
    private long nextId = 1;

    /**
     * Columns every row has, in the order a query without projection returns them.
     */
    protected abstract String[] defaultColumns();

    @Override
    public boolean onCreate() {
        columns.add("_id");
        Collections.addAll(columns, defaultColumns());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Gives no MIME type for any uri, unlike the device's providers, which name the type of
        // their tables.
        return null;
    }

    private static Long idOf(Uri uri) {
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+"))
            return Long.parseLong(last);
        return null;
    }

    private static Object valueOf(Map<String, Object> row, String column) {
        for (Map.Entry<String, Object> entry : row.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(column))
                return entry.getValue();
        }
        return null;
    }

    /**
     * The rows of the table the uri names: by default the one table held in memory.
     */
    protected List<Map<String, Object>> rows(Uri uri) {
        return rows;
    }

    protected boolean matches(Map<String, Object> row, Uri uri, String selection, String[] selectionArgs) {
        Long id = idOf(uri);
        if (id != null && !String.valueOf(id).equals(String.valueOf(valueOf(row, "_id"))))
            return false;
        if (selection == null || selection.trim().isEmpty())
            return true;
        // Only "column = value" terms joined by AND are understood, where the device's providers
        // hand any SQL condition to SQLite; a term without '=' throws IllegalArgumentException.
        String[] parts = selection.split("(?i)\\s+AND\\s+");
        int arg = 0;
        for (String part : parts) {
            String[] pair = part.split("=", 2);
            if (pair.length != 2)
                throw new IllegalArgumentException("Unsupported selection: " + selection);
            String column = pair[0].trim();
            String expected = pair[1].trim();
            if (expected.equals("?"))
                expected = selectionArgs[arg++];
            else
                expected = expected.replaceAll("^'|'$", "");
            if (!expected.equals(String.valueOf(valueOf(row, column))))
                return false;
        }
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] names = projection != null ? projection : columns.toArray(new String[0]);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows(uri)) {
            if (matches(row, uri, selection, selectionArgs))
                found.add(row);
        }
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            String[] order = sortOrder.trim().split("\\s+");
            final String column = order[0];
            final boolean descending = order.length > 1 && order[1].toUpperCase(Locale.ROOT).equals("DESC");
            Collections.sort(found, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    int result = compareValues(valueOf(a, column), valueOf(b, column));
                    return descending ? -result : result;
                }
            });
        }
        MatrixCursor cursor = new MatrixCursor(names);
        for (Map<String, Object> row : found) {
            Object[] values = new Object[names.length];
            for (int i = 0; i < names.length; i++)
                values[i] = valueOf(row, names[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    private static int compareValues(Object a, Object b) {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        try {
            return Double.compare(Double.parseDouble(a.toString()), Double.parseDouble(b.toString()));
        } catch (NumberFormatException e) {
            return a.toString().compareTo(b.toString());
        }
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        Map<String, Object> row = new LinkedHashMap<>();
        long id = nextId++;
        if (values != null) {
            for (String key : values.keySet()) {
                row.put(key, values.get(key));
                columns.add(key);
            }
            if (values.containsKey("_id"))
                id = values.getAsLong("_id");
        }
        row.put("_id", id);
        nextId = Math.max(nextId, id + 1);
        rows.add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        for (Map<String, Object> row : rows) {
            if (matches(row, uri, selection, selectionArgs)) {
                for (String key : values.keySet()) {
                    row.put(key, values.get(key));
                    columns.add(key);
                }
                count++;
            }
        }
        return count;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (matches(rows.get(i), uri, selection, selectionArgs)) {
                rows.remove(i);
                count++;
            }
        }
        return count;
    }
}
