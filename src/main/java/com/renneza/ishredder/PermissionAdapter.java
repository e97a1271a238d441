/*
 * Supplies one list row per permission group, showing its title and description and styling it by
 * whether Permission.has reports every permission of the group as granted. Granted rows use the
 * accent color and lose the pressable background. Pending rows use secondary text and the theme's
 * selectable background, so only they show touch feedback. Struct carries each row's title,
 * description and permission array, and getItem hands back that array.
 */
package com.renneza.ishredder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.projectstar.ishredder.android.standard.R;

import java.util.ArrayList;

public class PermissionAdapter extends BaseAdapter implements ListAdapter {
    private ArrayList<Struct> mData;
    private Context context;

    public PermissionAdapter(Context context, ArrayList<Struct> data) {
        this.context = context;

        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String[] getItem(int pos) {
        return mData.get(pos).getPermission();
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.adapter_permission, null);
        }

        TextView title = view.findViewById(R.id.mTitle);
        TextView subtitle = view.findViewById(R.id.mSubTitle);

        title.setText(mData.get(position).getTitle());
        subtitle.setText(mData.get(position).getDescription());

        // Rechecked each time the row is drawn, so a grant made since the last draw appears on the
        // next redraw; a group with an empty array counts as granted.
        if (Permission.has(context, mData.get(position).getPermission())) {
            title.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            subtitle.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            view.setBackgroundResource(0);
        } else {
            title.setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary));
            subtitle.setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary));
            TypedValue outValue = new TypedValue();
            // Resolves the theme attribute to a drawable resource id so the platform's
            // pressed-state feedback is used for the row.
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            view.setBackgroundResource(outValue.resourceId);
        }

        return view;
    }

    public static class Struct {
        private final String mTitle;
        private final String mDescription;
        private final String[] mPermission;

        public Struct(String title, String description, String[] permission) {
            mTitle = title;
            mDescription = description;
            mPermission = permission;
        }

        public String getDescription() {
            return mDescription;
        }

        public String[] getPermission() {
            return mPermission;
        }

        public String getTitle() {
            return mTitle;
        }
    }
}
