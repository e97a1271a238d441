/*
 * Spinner adapter for the erasure settings screen that shows each item's text in the same row
 * layout, both in the closed spinner and in its drop-down list. It keeps its own de-duplicated
 * list rather than the ArrayAdapter's storage, so getItem and getCount are overridden to read that
 * list.
 */
package app.support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.settings.SettingsErasure;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class SpinnerAdapter extends ArrayAdapter {
    public boolean initialized = false;
    public final LayoutInflater inflater;
    public final ArrayList items;

    public SpinnerAdapter(SettingsErasure activity, ArrayList items) {
        super(activity, android.R.layout.simple_spinner_dropdown_item);
        this.inflater = LayoutInflater.from(activity);
        // LinkedHashSet drops repeats but keeps first-seen order, so [a, b, a] becomes [a, b], and
        // positions index this copy.
        this.items = new ArrayList<>(new LinkedHashSet<>(items));
        initialized = true;
    }

    @Override
    public final String getItem(int position) {
        // Items that are not strings show their toString text.
        if (items.get(position) instanceof String) {
            return (String) items.get(position);
        } else {
            return items.get(position).toString();
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final View getDropDownView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // The row is inflated against the parent without attaching it, so the parent's layout
            // params apply.
            view = inflater.inflate(R.layout.adapter_spinner, parent, false);
        }

        TextView mText = view.findViewById(R.id.mSpinnerTitle);
        mText.setText(getItem(position));

        return view;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_spinner, parent, false);
        }

        TextView mText = view.findViewById(R.id.mSpinnerTitle);
        mText.setText(getItem(position));

        return view;
    }
}
