/*
 * Reads rows from the Chrome history content provider into BrowserStruct records, one per row,
 * reading every column as a string. get runs search and then returns a ChildData with its type, a
 * fixed English header "Browser History" and an empty data array. search closes the cursor in
 * finally whether reading succeeds or throws.
 */
package com.renneza.ishredder.SearchMethods.Data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import androidx.core.content.ContextCompat;

import com.renneza.ishredder.R;
import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.SearchMethods.Adapters.ChildHeader;

import java.io.Serializable;
import java.util.ArrayList;

public class BrowserHistory {

    public static ChildData get(Context context) {

        BrowserHistory.search(context);

        ChildData childData = new ChildData();

        childData.type = ChildData.Type.BrowserHistory;
        childData.header = new ChildHeader(ContextCompat.getDrawable(context, R.mipmap.ic_browser_history),
                "Browser History",
                "");

        childData.data = new ChildData.ChildObject[]{};
        return childData;
    }

    static ChildData.ChildObject search(Context context) {
        ArrayList<BrowserHistory.BrowserStruct> browser_data = new ArrayList<>();

        Uri myUri;
        // Starts as null so the finally block closes a cursor only when the query actually
        // returned one.
        Cursor mCur = null;
        try {
            myUri = Uri.parse("content://com.android.chrome.browser/history");
            mCur = context.getContentResolver().query(myUri,
                    null, null, null, null);

            // moveToFirst returns false for an empty cursor, so the loop body never runs. A null
            // cursor throws a NullPointerException here, which is caught below.
            boolean oneRow = mCur.moveToFirst();
            String _id;
            String url;
            String visits;
            String date;
            String bookmark;
            String title;
            String created;

            while (oneRow) {
                // getColumnIndex returns -1 for a column name the provider does not expose; every
                // field is read through getString, regardless of the column's stored type.
                _id = mCur.getString(mCur.getColumnIndex("_id"));
                url = mCur.getString(mCur.getColumnIndex("url"));
                visits = mCur.getString(mCur.getColumnIndex("visits"));
                date = mCur.getString(mCur.getColumnIndex("date"));
                bookmark = mCur.getString(mCur.getColumnIndex("bookmark"));
                title = mCur.getString(mCur.getColumnIndex("title"));
                created = mCur.getString(mCur.getColumnIndex("created"));

                browser_data.add(new BrowserStruct(_id, url, visits, date, bookmark, title, created));
                oneRow = mCur.moveToNext();
            }
        } catch (NullPointerException ignored) {
            ignored.printStackTrace();
        } finally {
            if (mCur != null) {
                mCur.close();
            }
        }
        return null;
    }

    /**
     * Serializable holder for one history row, with every value kept as a string. The title is
     * stored in the field _title.
     */
    public static class BrowserStruct implements Serializable {
        public String _id;
        public String url;
        public String visits;
        public String date;
        public String bookmark;
        public String _title;
        public String created;

        /**
         * The arguments follow the order in which search reads the columns: _id, url, visits,
         * date, bookmark, title, created.
         */
        BrowserStruct(String _id, String url, String visits, String date, String bookmark, String title, String created) {
            this._id = _id;
            this.url = url;
            this.visits = visits;
            this.date = date;
            this.bookmark = bookmark;
            this._title = title;
            this.created = created;
        }
    }

}
