/*
 * Reads the device call log through the content resolver, sorts each row by call type into
 * labelled groups, and packages those groups as ChildItem data for the search list. It can also
 * delete a single entry by its id. get builds the call-log group entry and decides, from pro
 * status, granted permissions and the search flag, whether to search or record a reason instead.
 * start runs the same search on AsyncTask's thread pool through the nested Search task, which
 * notifies the inherited search listener before and after. Struct carries one row's id, display
 * name, number, date and type.
 */
package com.renneza.shredder.search.data.privacy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renneza.shredder.R;
import com.renneza.ishredder.SearchChildListener;
import com.renneza.ishredder.shredder.search.adapter.ChildItem;
import com.renneza.ishredder.shredder.search.adapter.ChildItem.ChildObject;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;
import com.renneza.ishredder.Permission;

import java.util.ArrayList;

public class CallLog extends SearchChildListener {
    /**
     * Kept so the background task can reach the content resolver and string resources.
     */
    private final Context context;

    /**
     * Holds the most recently started task; each call to start replaces it.
     */
    private Search searchProcess;

    public CallLog(Context context) {
        this.context = context;
    }

    /**
     * Builds the call-log group: on JELLY_BEAN and newer it asks for read and write call-log
     * permissions, older versions get an empty permission list. Reasons are checked in order:
     * pro=false gives notBought without checking permissions, then missing permissions give
     * missingPermission, then search=false gives skipped; only pro, permitted and search=true
     * fills the children.
     */
    @SuppressLint({"InlinedApi"})
    public static ChildItem get(Context context, boolean search, boolean pro) {
        ChildItem childItem = new ChildItem(GroupItem.Type.calllog, new GroupItem.Header(ContextCompat.getDrawable(context, R.mipmap.ic_phone), context.getString(R.string.callog)), Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG} : new String[0], true);
        if (!pro) {
            childItem.setReason(ChildItem.Reason.notBought);
            return childItem;
        }

        if (Permission.has(context, childItem.getPermission())) {
            if (search)
                childItem.setChildData(search(context));
            else childItem.setReason(ChildItem.Reason.skipped);
        } else childItem.setReason(ChildItem.Reason.missingPermission);
        return childItem;
    }

    /**
     * Returns one ChildObject per non-empty call type, in the fixed order incoming, outgoing,
     * missed, blocked, rejected, voicemail, answered externally, other. For example, 3 incoming
     * rows and 1 missed row give two objects: incoming holding 3 Structs, then missed holding 1.
     * An empty or null cursor gives an empty array.
     */
    public static ChildObject[] search(Context context) {
        ArrayList<ChildObject> childObjects = new ArrayList<>();

        ArrayList<CallLog.Struct> incomingStructs = new ArrayList<>();
        ArrayList<CallLog.Struct> outgoingStructs = new ArrayList<>();
        ArrayList<CallLog.Struct> missedStructs = new ArrayList<>();
        ArrayList<CallLog.Struct> blockedStructs = new ArrayList<>();
        ArrayList<CallLog.Struct> rejectedStructs = new ArrayList<>();
        ArrayList<CallLog.Struct> voicemailStructs = new ArrayList<>();
        ArrayList<CallLog.Struct> answeredExternallyStructs = new ArrayList<>();
        ArrayList<CallLog.Struct> otherStructs = new ArrayList<>();

        Cursor cursor = null;
        try {
            // Same provider table that clear deletes from through Calls.CONTENT_URI, so ids read
            // here match ids deleted there.
            Uri allCalls = Uri.parse("content://call_log/calls");
            String[] fields = {android.provider.CallLog.Calls._ID, android.provider.CallLog.Calls.NUMBER, android.provider.CallLog.Calls.CACHED_NAME, android.provider.CallLog.Calls.DATE, android.provider.CallLog.Calls.TYPE};
            // No selection or sort order, so every row is read in the provider's default order,
            // and each group keeps that order.
            cursor = context.getContentResolver().query(allCalls, fields, null, null, null);
            // moveToFirst is false on an empty result, which skips the do-while entirely.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndex(android.provider.CallLog.Calls._ID));
                    String number = cursor.getString(cursor.getColumnIndex(android.provider.CallLog.Calls.NUMBER));
                    String contactName = cursor.getString(cursor.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME));
                    // With no cached contact name, the number becomes the display name.
                    if (contactName == null) contactName = number;
                    String date = cursor.getString(cursor.getColumnIndex(android.provider.CallLog.Calls.DATE));
                    // TYPE is read as a string and parsed; a null or non-numeric value throws,
                    // ending the loop in the catch while rows read before it are kept.
                    int type = Integer.parseInt(cursor.getString(cursor.getColumnIndex(android.provider.CallLog.Calls.TYPE)));

                    switch (type) {
                        case android.provider.CallLog.Calls.INCOMING_TYPE:
                            incomingStructs.add(new CallLog.Struct(id, contactName, number, date, type));
                            break;
                        case android.provider.CallLog.Calls.OUTGOING_TYPE:
                            outgoingStructs.add(new CallLog.Struct(id, contactName, number, date, type));
                            break;
                        case android.provider.CallLog.Calls.MISSED_TYPE:
                            missedStructs.add(new CallLog.Struct(id, contactName, number, date, type));
                            break;
                        case android.provider.CallLog.Calls.VOICEMAIL_TYPE:
                            voicemailStructs.add(new CallLog.Struct(id, contactName, number, date, type));
                            break;
                        case android.provider.CallLog.Calls.REJECTED_TYPE:
                            rejectedStructs.add(new CallLog.Struct(id, contactName, number, date, type));
                            break;
                        case android.provider.CallLog.Calls.BLOCKED_TYPE:
                            blockedStructs.add(new CallLog.Struct(id, contactName, number, date, type));
                            break;
                        case android.provider.CallLog.Calls.ANSWERED_EXTERNALLY_TYPE:
                            answeredExternallyStructs.add(new CallLog.Struct(id, contactName, number, date, type));
                            break;
                        // Unrecognised type codes are kept under other rather than dropped.
                        default:
                            otherStructs.add(new CallLog.Struct(id, contactName, number, date, type));
                            break;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        // The order of these checks sets the display order; a group is added only when it has at
        // least one row.
        if (incomingStructs.size() > 0) {
            String name = context.getString(R.string.incoming);
            childObjects.add(new ChildObject(name, incomingStructs.toArray()));
        }
        if (outgoingStructs.size() > 0) {
            String name = context.getString(R.string.outgoing);
            childObjects.add(new ChildObject(name, outgoingStructs.toArray()));
        }
        if (missedStructs.size() > 0) {
            String name = context.getString(R.string.missed);
            childObjects.add(new ChildObject(name, missedStructs.toArray()));
        }
        if (blockedStructs.size() > 0) {
            String name = context.getString(R.string.blocked);
            childObjects.add(new ChildObject(name, blockedStructs.toArray()));
        }
        if (rejectedStructs.size() > 0) {
            String name = context.getString(R.string.rejected);
            childObjects.add(new ChildObject(name, rejectedStructs.toArray()));
        }
        if (voicemailStructs.size() > 0) {
            String name = context.getString(R.string.voicemail);
            childObjects.add(new ChildObject(name, voicemailStructs.toArray()));
        }
        if (answeredExternallyStructs.size() > 0) {
            String name = context.getString(R.string.answeredexternally);
            childObjects.add(new ChildObject(name, answeredExternallyStructs.toArray()));
        }
        if (otherStructs.size() > 0) {
            String name = context.getString(R.string.other);
            childObjects.add(new ChildObject(name, otherStructs.toArray()));
        }

        ChildItem.ChildObject[] arrayObjects = new ChildItem.ChildObject[childObjects.size()];
        for (int i = 0; i < childObjects.size(); i++)
            arrayObjects[i] = childObjects.get(i);
        return arrayObjects;
    }

    /**
     * Deletes the call-log row whose _ID equals id, typically taken from Struct.getId. Returns
     * true only when exactly one row was removed, and false without touching the provider when
     * WRITE_CALL_LOG is not granted.
     */
    @SuppressLint("MissingPermission")
    public static boolean clear(Context context, String id) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            // A null id matches no row
            if (id == null) return false;
            // The id is bound through the ? placeholder rather than concatenated into the
            // selection.
            int deletedRows = context.getContentResolver().delete(android.provider.CallLog.Calls.CONTENT_URI, android.provider.CallLog.Calls._ID + " = ?", new String[]{id});
            return deletedRows == 1;
        } else
            return false;
    }

    /**
     * Results arrive only through the search listener. Using the thread pool lets several searches
     * started in a row run at the same time.
     */
    public void start() {
        searchProcess = new Search(this);
        searchProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs search off the main thread; onPreExecute and onPostExecute run on the main thread, so
     * listener callbacks happen there.
     */
    private static class Search extends AsyncTask<Boolean, Void, ChildObject[]> {
        private CallLog activity;

        private Search(CallLog context) {
            activity = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The listener is checked separately at start and at finish, so one attached
            // mid-search receives only onSearchFinished.
            if (activity.hasSearchListener())
                activity.onSearchFinishedListener.onSearchStarted();
        }

        @Override
        protected ChildObject[] doInBackground(Boolean... booleans) {
            // The Boolean arguments are not used.
            return CallLog.search(activity.context);
        }

        @Override
        protected void onPostExecute(ChildObject[] childObjects) {
            super.onPostExecute(childObjects);
            if (activity.hasSearchListener())
                activity.onSearchFinishedListener.onSearchFinished(childObjects);
        }
    }

    /**
     * date holds the raw DATE column text, milliseconds since the epoch, unformatted; type is the
     * Calls type code that chose the row's group.
     */
    public static class Struct {
        private final String id;
        private final String name;
        private final String number;
        private final String date;
        private final int type;

        public Struct(String id, String name, String number, String date, int type) {
            this.id = id;
            this.name = name;
            this.number = number;
            this.date = date;
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public String getDate() {
            return date;
        }

        public int getType() {
            return type;
        }
    }
}
