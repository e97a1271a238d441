package com.renneza.ishredder.SearchMethods.Data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renneza.ishredder.MyApplication;
import com.renneza.ishredder.R;
import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.SearchMethods.Adapters.ChildHeader;

import java.io.Serializable;
import java.util.ArrayList;

public class Calllog {
    /**
     * data is matched against the _ID column, which is the value search stores as CalllogStruct
     * id. The method returns true only if exactly one row was deleted. A null id or a missing
     * WRITE_CALL_LOG permission returns false without calling the provider.
     */
    public static boolean clear(Context context, String data) {
        if (data != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALL_LOG)
                == PackageManager.PERMISSION_GRANTED)
            return context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_ID = ?", new String[]{data}) == 1;
        return false;
    }

    public static ChildData get(Context context) {

        ChildData childData = new ChildData();

        childData.type = ChildData.Type.Calllog;
        childData.header = new ChildHeader(ContextCompat.getDrawable(context, R.mipmap.ic_phone),
                context.getResources().getString(R.string.child_callog),
                context.getResources().getString(R.string.child_slidingtitle_calllog));

        try {
            // There are three tiers. The standard package needs any upgrade, otherwise the reason
            // is empty. The professional package needs the enterprise or military upgrade,
            // otherwise the reason is not_purchased. Any other package name searches directly.
            if (MyApplication.getOriginalPackageName(context).equals(MyApplication.STANDARD_PACKAGE_NAME)) {
                if (!MyApplication.hasProfessionalUpgrade(context) && !MyApplication.hasEnterpriseUpgrade(context) && !MyApplication.hasMilitaryUpgrade(context))
                    childData.reason = R.string.empty;
                else
                    childData.data = search(context);
            } else if (MyApplication.getOriginalPackageName(context).equals(MyApplication.PROFESSIONAL_PACKAGE_NAME)) {
                if (!MyApplication.hasEnterpriseUpgrade(context) && !MyApplication.hasMilitaryUpgrade(context))
                    childData.reason = R.string.not_purchased;
                else
                    childData.data = search(context);
            } else {
                childData.data = search(context);
            }

        } catch (SecurityException e) {
            e.printStackTrace();
            childData.reason = R.string.permission_needed;
        }

        // enabled depends on whether any entries were found, while viewable is set to true in
        // every branch, including the reason-only ones.
        childData.enabled = childData.size() != 0;
        childData.viewable = true;
        return childData;
    }

    private static ChildData.ChildObject[] search(Context context) {
        ArrayList<ChildData.ChildObject> datas = new ArrayList<>();
        ArrayList<Object> incoming = new ArrayList<>();
        ArrayList<Object> outgoing = new ArrayList<>();
        ArrayList<Object> missed = new ArrayList<>();
        ArrayList<Object> blocked = new ArrayList<>();
        ArrayList<Object> rejected = new ArrayList<>();
        ArrayList<Object> voicemail = new ArrayList<>();
        ArrayList<Object> answeredexternally = new ArrayList<>();
        ArrayList<Object> other = new ArrayList<>();

        Uri calllogUri = Uri.parse("content://call_log/calls");
        Cursor cursor = null;
        try {
            // The query uses the full projection, no selection and the provider's default sort
            // order.
            cursor = context.getContentResolver().query(calllogUri, null, null, null, null);
            boolean oneRow = cursor.moveToFirst();
            String _id;
            String number;
            String name;
            String date;
            int type;

            while (oneRow) {
                _id = cursor.getString(cursor.getColumnIndex(CallLog.Calls._ID));

                number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                // The contact-name lookup runs once per call row, so its cost grows with the size
                // of the log.
                name = SMS.getContactName(context, number);

                date = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE));
                // TYPE is read as a string and parsed to an int. Example: a row whose TYPE is "3"
                // equals MISSED_TYPE and goes into missed, while any code outside the seven listed
                // constants goes into other.
                type = Integer.parseInt(cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE)));

                switch (type) {
                    case CallLog.Calls.INCOMING_TYPE:
                        incoming.add(new CalllogStruct(_id, name, number, date, type));
                        break;
                    case CallLog.Calls.OUTGOING_TYPE:
                        outgoing.add(new CalllogStruct(_id, name, number, date, type));
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        missed.add(new CalllogStruct(_id, name, number, date, type));
                        break;
                    case CallLog.Calls.BLOCKED_TYPE:
                        blocked.add(new CalllogStruct(_id, name, number, date, type));
                        break;
                    case CallLog.Calls.REJECTED_TYPE:
                        rejected.add(new CalllogStruct(_id, name, number, date, type));
                        break;
                    case CallLog.Calls.VOICEMAIL_TYPE:
                        voicemail.add(new CalllogStruct(_id, name, number, date, type));
                        break;
                    case CallLog.Calls.ANSWERED_EXTERNALLY_TYPE:
                        answeredexternally.add(new CalllogStruct(_id, name, number, date, type));
                        break;
                    default:
                        other.add(new CalllogStruct(_id, name, number, date, type));
                        break;
                }
                oneRow = cursor.moveToNext();
            }
        } catch (NullPointerException ignored) {
            ignored.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Empty categories are dropped. Example: a log with two incoming calls and one missed call
        // yields two objects, incoming (2) and missed (1), in that order.
        if (incoming.size() != 0)
            datas.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_callog_incoming), incoming.toArray()));
        if (outgoing.size() != 0)
            datas.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_callog_outgoing), outgoing.toArray()));
        if (missed.size() != 0)
            datas.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_callog_missed), missed.toArray()));
        if (blocked.size() != 0)
            datas.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_callog_blocked), blocked.toArray()));
        if (rejected.size() != 0)
            datas.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_callog_rejected), rejected.toArray()));
        if (voicemail.size() != 0)
            datas.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_callog_voicemail), voicemail.toArray()));
        if (answeredexternally.size() != 0)
            datas.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_callog_answeredexternally), answeredexternally.toArray()));
        if (other.size() != 0)
            datas.add(new ChildData.ChildObject(context.getResources().getString(R.string.child_callog_other), other.toArray()));

        // The list is copied into an array of exactly its size. When every category is empty, the
        // result is a zero-length array.
        ChildData.ChildObject objects[] = new ChildData.ChildObject[datas.size()];

        for (int i = 0; i < datas.size(); i++)
            objects[i] = datas.get(i);

        return objects;
    }

    /**
     * Serializable record for one call, whose fields are set once in the constructor. type holds
     * the raw CallLog.Calls type code the row was grouped by.
     */
    public static class CalllogStruct implements Serializable {
        private String id;
        private String name;
        private String number;
        private String date;
        private int type;

        CalllogStruct(String id, String name, String number, String date, int type) {
            this.id = id;
            this.name = name;
            this.number = number;
            this.date = date;
            this.type = type;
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
