/*
 * Feeds a ListView with summary rows, each showing a title, an optional subtitle and an amount,
 * taken from an Item array given at construction. Items are immutable value holders read by
 * getView.
 */
package com.renneza.ishredder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.projectstar.ishredder.android.standard.R;

public class Summary {
    public static class Adapter extends BaseAdapter implements ListAdapter {
        private Context context;
        private Item[] mSummaryItems;

        public Adapter(Context context, Item[] summaryItems) {
            this.context = context;
            this.mSummaryItems = summaryItems;
        }

        @Override
        public int getCount() {
            return mSummaryItems.length;
        }

        @Override
        public Item getItem(int pos) {
            return mSummaryItems[pos];
        }

        @Override
        public long getItemId(int pos) {
            // Every row reports id 0, so row ids cannot tell items apart.
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A recycled view is reused and only its texts and subtitle visibility are reset.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_summary, null);
            }

            TextView title = view.findViewById(R.id.mTitle);
            TextView subtitle = view.findViewById(R.id.mSubTitle);
            TextView content = view.findViewById(R.id.mContent);

            title.setText(mSummaryItems[position].getTitle());
            content.setText(mSummaryItems[position].getAmount());
            // An empty subtitle hides the line, and a recycled view gets it shown again otherwise.
            // The subtitle must be non-null, since isEmpty() is called on it.
            if (mSummaryItems[position].getSubtitle().isEmpty())
                subtitle.setVisibility(View.GONE);
            else {
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setText(mSummaryItems[position].getSubtitle());
            }

            return view;
        }
    }

    public static class Item {
        private final String title;
        private final String subtitle;
        private final String amount;

        public Item(String title, String subtitle, String amount) {
            this.title = title;
            this.subtitle = subtitle;
            this.amount = amount;
        }

        public String getAmount() {
            return amount;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }
    }
}
