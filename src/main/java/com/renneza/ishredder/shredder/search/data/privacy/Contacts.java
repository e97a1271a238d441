/*
 * Lists and deletes device contacts for the privacy scan. get gates the search on the bought flag,
 * then the read/write contacts permissions, then the shredder flag, and records a reason for each
 * refusal. search reads the phone-number table into one Struct per contact, and clear deletes a
 * contact by its lookup key. An instance can also run search off the UI thread through start,
 * which reports to the listener inherited from SearchChildListener before and after the query.
 */
package com.renneza.ishredder.shredder.search.data.privacy;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.Permission;
import com.renneza.ishredder.SearchChildListener;
import com.renneza.ishredder.shredder.search.adapter.ChildItem;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;

import java.util.ArrayList;

public class Contacts extends SearchChildListener {
    /**
     * Held so the background task can call search; it is the only outer state that task reads.
     */
    private Context context;
    private Search searchProcess;

    public Contacts(Context context) {
        this.context = context;
    }

    /**
     * Builds the lookup URI from the key kept in Struct. Returns true only when the provider
     * reports exactly one deleted row, so a contact already gone (zero rows) gives false.
     */
    public static boolean clear(Context context, String lookUp) {
        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookUp);
        return context.getContentResolver().delete(uri, null, null) == 1;
    }

    public static ChildItem get(Context context, boolean uses_Shredder, boolean is_Bought) {
        // The two contacts permissions fixed here are the array that Permission.has checks below.
        ChildItem childItem = new ChildItem(GroupItem.Type.contacts, new GroupItem.Header(ContextCompat.getDrawable(context, R.mipmap.ic_contact), context.getString(R.string.contacts)), new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, true);
        if (!is_Bought) {
            childItem.setReason(ChildItem.Reason.notBought);
        } else {
            // Order matters: an unbought item is reported as notBought without a permission check,
            // and a missing permission outranks skipped.
            if (Permission.has(context, childItem.getPermission())) {
                if (uses_Shredder) {
                    childItem.setChildData(new ChildItem.ChildObject[]{search(context)});
                } else {
                    childItem.setReason(ChildItem.Reason.skipped);
                }
            } else {
                childItem.setReason(ChildItem.Reason.missingPermission);
            }
        }
        return childItem;
    }

    public static ChildItem.ChildObject search(Context context) {
        ArrayList<Struct> structArrayList = new ArrayList<>();
        Cursor cursor = null;
        ArrayList<String> lookupUpList = new ArrayList<>();
        try {
            // Rows come from the phone-number table sorted by display name, so a contact with
            // several numbers arrives once per number before deduplication.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY}, null, null, "display_name ASC");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String lookup = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));
                    // Keeps only the first row per lookup key. For example, rows (Ann, 111, key
                    // A), (Ann, 222, key A), (Bob, 333, key B) give two Structs: Ann with 111, and
                    // Bob.
                    if (!lookupUpList.contains(lookup)) {
                        lookupUpList.add(lookup);
                        structArrayList.add(new Struct(id, name, number, lookup));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failure is only printed; the contacts collected before it are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The array is an Object[] of Structs; an empty provider or a failed query yields an empty
        // array, not null.
        return new ChildItem.ChildObject(context.getString(R.string.contacts), structArrayList.toArray());
    }

    /**
     * Each call creates a new task and replaces searchProcess. The shared thread pool lets this
     * run alongside other searches.
     */
    public void start() {
        searchProcess = new Search(this);
        searchProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class Search extends AsyncTask<Boolean, Void, ChildItem.ChildObject[]> {
        private Contacts activity;

        private Search(Contacts activity) {
            this.activity = activity;
        }

        @Override
        protected ChildItem.ChildObject[] doInBackground(Boolean... booleans) {
            // Runs on a worker thread and wraps the single result in an array, the same shape get
            // stores as child data.
            return new ChildItem.ChildObject[]{search(activity.context)};
        }

        @Override
        protected void onPostExecute(ChildItem.ChildObject[] childObjects) {
            super.onPostExecute(childObjects);
            // Runs on the UI thread; the listener is called only when one is registered.
            if (activity.hasSearchListener()) {
                activity.onSearchFinishedListener.onSearchFinished(childObjects);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activity.hasSearchListener()) {
                activity.onSearchFinishedListener.onSearchStarted();
            }
        }
    }

    /**
     * Immutable snapshot of one row with all four values kept as provider strings; lookup is what
     * clear needs.
     */
    public static class Struct {
        private final String name, number, lookup, id;

        Struct(String id, String name, String number, String lookup) {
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
