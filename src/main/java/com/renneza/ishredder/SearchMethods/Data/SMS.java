/*
 * Wraps the SMS content provider for the shredder's message group. hasPermission and
 * askForPermission cover the read grant and the default-app role. get builds the group's header,
 * applies the edition check and runs search, turning a SecurityException from the query into the
 * permission reason. search reads every message newest first, names each sender through
 * getContactName, and sorts the rows by type into inbox, sent and other groups of SMSStruct. clear
 * removes one message by the id carried in SMSStruct, and show displays one message in a dialog.
 */
package com.renneza.ishredder.SearchMethods.Data;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Telephony;
import androidx.core.content.ContextCompat;

import com.renneza.ishredder.Database;
import com.renneza.ishredder.MyApplication;
import com.renneza.ishredder.R;
import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.SearchMethods.Adapters.ChildHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the text messages through the SMS content provider, grouped by inbox, sent and other
 * boxes, and deletes single messages by their _ID.
 */
public class SMS {
    private static final Uri SMS_URI = Uri.parse("content://sms");

    /**
     * From KitKat on only the default SMS app may delete messages, so the permission means both
     * the read grant and the default SMS role.
     */
    public static boolean hasPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED)
            return false;
        // Below KitKat the read grant alone is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            return context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
        return true;
    }

    /**
     * Asks the user to make this app the default SMS app.
     */
    public static void askForPermission(Context context) {
        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, context.getPackageName());
        // A context that is not an Activity has no task to start into, so the new-task flag is
        // required.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean clear(Context context, String id) {
        // The result is true only when exactly one row was deleted.
        if (id == null)
            return false;
        try {
            // The id is appended as a path segment, so the URI names that single message.
            return context.getContentResolver().delete(Uri.withAppendedPath(SMS_URI, id), null, null) == 1;
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The name stored for the number, taken from the last contacts search or else from the
     * contacts provider. Falls back to the number itself.
     */
    public static String getContactName(Context context, String number) {
        if (number == null)
            return "";
        // The map may be null, hence the check before the lookup.
        HashMap<String, String> displayNames = Database.get(context).displayNames;
        if (displayNames != null && displayNames.containsKey(number))
            return displayNames.get(number);

        Cursor cursor = null;
        try {
            // Uri.encode escapes characters such as + and spaces, so the number stays one path
            // segment of the lookup URI.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            // Only the first match is used when several contacts share the number.
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                if (name != null)
                    return name;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when nothing matched or the lookup threw, so the caller still gets a sender it
        // can display.
        return number;
    }

    public static ChildData get(Context context) {
        ChildData childData = new ChildData();

        childData.type = ChildData.Type.SMS;
        childData.header = new ChildHeader(ContextCompat.getDrawable(context, R.mipmap.ic_sms),
                context.getResources().getString(R.string.child_sms),
                context.getResources().getString(R.string.child_slidingtitle_sms));

        // Without the read grant, the query in search throws SecurityException. search does not
        // catch it, so it arrives here and sets the permission reason instead of data.
        try {
            if (MyApplication.getOriginalPackageName(context).equals(MyApplication.STANDARD_PACKAGE_NAME)) {
                // The standard package with none of the three upgrades gets the empty reason and
                // no messages.
                if (!MyApplication.hasProfessionalUpgrade(context) && !MyApplication.hasEnterpriseUpgrade(context) && !MyApplication.hasMilitaryUpgrade(context))
                    childData.reason = R.string.empty;
                else
                    childData.data = search(context);
            } else {
                childData.data = search(context);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            childData.reason = R.string.permission_needed;
        }

        childData.enabled = childData.size() != 0;
        childData.viewable = true;
        return childData;
    }

    private static ChildData.ChildObject[] search(Context context) {
        ArrayList<ChildData.ChildObject> datas = new ArrayList<>();
        ArrayList<Object> inbox = new ArrayList<>();
        ArrayList<Object> sent = new ArrayList<>();
        ArrayList<Object> other = new ArrayList<>();

        Cursor cursor = null;
        try {
            // A null projection returns every column, and the sort makes each group newest first.
            cursor = context.getContentResolver().query(SMS_URI, null, null, null, "date DESC");
            // moveToFirst is false on an empty table, so the loop body never runs; a null cursor
            // throws here and is caught below.
            for (boolean oneRow = cursor.moveToFirst(); oneRow; oneRow = cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                String address = cursor.getString(cursor.getColumnIndex("address"));
                String body = cursor.getString(cursor.getColumnIndex("body"));
                String date = cursor.getString(cursor.getColumnIndex("date"));
                // type holds the provider's box code, so drafts, outbox, failed and queued
                // messages all land in other.
                int type = cursor.getInt(cursor.getColumnIndex("type"));

                // Each row makes its own contact lookup unless the name is already in the cached
                // map.
                SMSStruct sms = new SMSStruct(id, getContactName(context, address), address, body, date, type);
                if (type == Telephony.TextBasedSmsColumns.MESSAGE_TYPE_INBOX)
                    inbox.add(sms);
                else if (type == Telephony.TextBasedSmsColumns.MESSAGE_TYPE_SENT)
                    sent.add(sms);
                else
                    other.add(sms);
            }
        } catch (NullPointerException | IllegalArgumentException e) {
            // No SMS provider or an unknown column leaves the groups filled so far.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Empty groups are left out.
        if (inbox.size() != 0)
            datas.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_sms_inbox), inbox.toArray()));
        if (sent.size() != 0)
            datas.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_sms_sent), sent.toArray()));
        if (other.size() != 0)
            datas.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_sms_other), other.toArray()));

        // Three received messages, none sent and one draft give two groups, inbox then other; with
        // no messages the array is empty.
        return datas.toArray(new ChildData.ChildObject[datas.size()]);
    }

    /**
     * Shows one message with its sender.
     */
    public static void show(Activity activity, SMSStruct sms) {
        // The title is the resolved name, not the number.
        new AlertDialog.Builder(activity)
                .setTitle(sms.getName())
                .setMessage(sms.getBody())
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }

    /**
     * One message row. The id is the _ID value that clear expects.
     */
    public static class SMSStruct implements Serializable {
        private String id;
        private String name;
        private String number;
        private String body;
        /**
         * date is the provider's date column kept as text, unparsed.
         */
        private String date;
        private int type;

        /**
         * Package-private, so only search creates rows.
         */
        SMSStruct(String id, String name, String number, String body, String date, int type) {
            this.id = id;
            this.name = name;
            this.number = number;
            this.body = body;
            this.date = date;
            this.type = type;
        }

        public String getBody() {
            return body;
        }

        public String getDate() {
            return date;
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

        public int getType() {
            return type;
        }
    }
}
