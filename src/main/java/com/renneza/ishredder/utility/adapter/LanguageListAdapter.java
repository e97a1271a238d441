/*
 * Supplies the rows of a language picker list. Each row shows a locale's name written in that same
 * language, capitalized through Utility, next to a flag image. getView reuses a recycled row when
 * the list passes one in, and otherwise inflates the row layout. It then fills both views from the
 * Item at that position.
 */
package com.renneza.ishredder.utility.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.utility.Utility;

import java.util.Locale;

public class LanguageListAdapter extends BaseAdapter implements ListAdapter {
    private final Context context;
    private final Item[] mLanguageItem;

    public LanguageListAdapter(Context context, Item[] mLanguageItem) {
        this.context = context;
        this.mLanguageItem = mLanguageItem;
    }

    public int getCount() {
        return mLanguageItem.length;
    }

    public Item getItem(int pos) {
        return mLanguageItem[pos];
    }

    public long getItemId(int pos) {
        // Every row reports id 0, so ids cannot tell rows apart; callers must use the position or
        // getItem instead.
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {
        final View result;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The null parent means the row is inflated without a container, so the list sizes the
            // row after getView returns it.
            result = inflater.inflate(R.layout.adapter_settings_language, null);
        } else {
            result = view;
        }

        TextView mTitle = result.findViewById(R.id.mTitle);
        AppCompatImageView mFlag = result.findViewById(R.id.mFlag);

        // The locale's name is rendered in the locale itself, so a locale for "fr" gives
        // "français", which capitalize turns into "Français".
        mTitle.setText(Utility.capitalize(mLanguageItem[position].getLocale().getDisplayName(mLanguageItem[position].getLocale())));
        mFlag.setImageResource(mLanguageItem[position].getFlag());

        return result;
    }

    public static class Item {
        /**
         * Drawable resource id, passed straight to setImageResource.
         */
        private final int flag;
        private final Locale locale;

        public Item(Locale locale, int flag) {
            this.locale = locale;
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }

        public Locale getLocale() {
            return locale;
        }
    }
}
