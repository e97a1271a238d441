package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Stand-in for the device's contacts provider (authority "com.android.contacts"), which the test
 * host lacks. It holds phone-number rows in memory, one per number, with the columns "_id",
 * "contact_id", "lookup", "display_name" and "data1" (the number), and answers the calls the app
 * makes: the phone rows (data/phones), the name of a number (phone_lookup/number) and deleting a
 * contact by its lookup key (contacts/lookup/key). A test registers it under the authority
 * "com.android.contacts" and inserts rows into data/phones; it is not in the manifest, because a
 * device already has that authority.
 */
public class ContactsProvider2 extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "contact_id", "lookup", "display_name", "data1"};

    private final List<Object[]> rows = new ArrayList<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static int column(String name) {
        for (int i = 0; i < COLUMNS.length; i++) {
            if (COLUMNS[i].equals(name))
                return i;
        }
        return -1;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        String number = null;
        if (segments.size() >= 2 && segments.get(0).equals("phone_lookup"))
            number = segments.get(1);
        else if (!(segments.size() >= 2 && segments.get(0).equals("data") && segments.get(1).equals("phones")))
            return new MatrixCursor(projection != null ? projection : COLUMNS);

        String[] names = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(names);
        for (Object[] row : rows) {
            if (number != null && !number.equals(row[column("data1")]))
                continue;
            Object[] values = new Object[names.length];
            for (int i = 0; i < names.length; i++) {
                int index = column(names[i]);
                values[i] = index >= 0 ? row[index] : null;
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /**
     * Adds one phone row from "display_name", "data1" and optionally "lookup" and "contact_id";
     * rows of one contact share its lookup key.
     */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        String lookup = values.getAsString("lookup");
        Long contactId = values.getAsLong("contact_id");
        if (contactId == null)
            contactId = id;
        if (lookup == null)
            lookup = "lookup" + contactId;
        rows.add(new Object[]{id, contactId, lookup, values.getAsString("display_name"), values.getAsString("data1")});
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Deletes a contact given by contacts/lookup/key with all its phone rows; the result is the
     * number of contacts deleted.
     */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3 || !segments.get(0).equals("contacts") || !segments.get(1).equals("lookup"))
            return 0;
        String lookup = segments.get(2);
        LinkedHashSet<Object> contacts = new LinkedHashSet<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (lookup.equals(rows.get(i)[column("lookup")])) {
                contacts.add(rows.get(i)[column("contact_id")]);
                rows.remove(i);
            }
        }
        return contacts.size();
    }
}
