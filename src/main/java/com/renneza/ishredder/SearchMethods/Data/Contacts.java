/*
 * Lists contacts that have a phone number, one entry per lookup key, sorted by display name
 * ignoring case, and deletes a contact by its lookup key. search also builds a map from every
 * phone number to its contact name and stores it in Database.get(context).displayNames, replacing
 * the previous map on each search. get applies the same standard-package upgrade gate as the other
 * sources and turns a SecurityException into a permission_needed reason.
 */
package com.renneza.ishredder.SearchMethods.Data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import androidx.core.content.ContextCompat;

import com.renneza.ishredder.Database;
import com.renneza.ishredder.MyApplication;
import com.renneza.ishredder.R;
import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.SearchMethods.Adapters.ChildHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class Contacts {

    /**
     * id is appended to CONTENT_LOOKUP_URI, so it must be a lookup key (the value getLookup
     * returns). The method returns true only if exactly one row was deleted.
     */
    public static boolean clear(Context context, String id) {
        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, id);
        return context.getContentResolver().delete(uri, null, null) == 1;
    }

    public static ChildData get(Context context) {

        ChildData childData = new ChildData();

        childData.type = ChildData.Type.Contacts;
        childData.header = new ChildHeader(ContextCompat.getDrawable(context, R.mipmap.ic_contact),
                context.getResources().getString(R.string.child_contacts),
                context.getResources().getString(R.string.child_slidingtitle_contacts));

        try {
            if (MyApplication.getOriginalPackageName(context).equals(MyApplication.STANDARD_PACKAGE_NAME)) {
                if (!MyApplication.hasProfessionalUpgrade(context) && !MyApplication.hasEnterpriseUpgrade(context) && !MyApplication.hasMilitaryUpgrade(context))
                    childData.reason = R.string.empty;
                else
                    childData.data = new ChildData.ChildObject[]{search(context)};
            } else {
                childData.data = new ChildData.ChildObject[]{search(context)};
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            childData.reason = R.string.permission_needed;
        }

        childData.enabled = childData.size() != 0;
        childData.viewable = true;
        return childData;
    }

    private static ChildData.ChildObject search(Context context) {
        ArrayList<Object> contacts = new ArrayList<>();
        ArrayList<String> nodups = new ArrayList<>();
        HashMap<String, String> numberName = new HashMap<>();

        ContentResolver contentResolver = context.getContentResolver();
        // The query runs outside the try, so a SecurityException from it reaches get. A null
        // cursor instead throws a NullPointerException at moveToFirst, inside the try.
        Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

        try {
            for (boolean oneRow = phones.moveToFirst(); oneRow; oneRow = phones.moveToNext()) {
                // This reads the _id column of the phone data row.
                String id = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.Photo._ID));
                String name = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                String lookup = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));

                // One entry per contact, but every number is mapped to its name
                if (!nodups.contains(lookup)) {
                    nodups.add(lookup);
                    contacts.add(new ContactsStruct(id, name, number, lookup));
                }
                numberName.put(number, name);
            }
        } catch (NullPointerException ignored) {
            ignored.printStackTrace();
        } finally {
            if (phones != null) {
                phones.close();
            }
        }

        // The sort compares display names ignoring case, so "bob" is placed before "Carol".
        Collections.sort(contacts, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                ContactsStruct lhs_casted = ((ContactsStruct) lhs);
                ContactsStruct rhs_casted = ((ContactsStruct) rhs);

                return lhs_casted.getName().compareToIgnoreCase(rhs_casted.getName());
            }
        });

        // The map is stored even after a partial read, replacing whatever displayNames held
        // before.
        Database.get(context).displayNames = numberName;

        return new ChildData.ChildObject(context.getResources().getString(R.string.child_contacts), contacts.toArray());
    }

    public static class ContactsStruct implements Serializable {
        private String id;
        private String name;
        private String number;
        private String lookup;

        ContactsStruct(String id, String name, String number, String lookup) {
            this.id = id;
            this.name = name;
            this.number = number;
            this.lookup = lookup;
        }

        public String getId() {
            return id;
        }

        public String getLookup() {
            return lookup;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }
    }
}
