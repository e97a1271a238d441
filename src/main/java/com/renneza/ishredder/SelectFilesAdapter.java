/*
 * List adapter for the select-files dialog, built over one GroupData's children. Each row shows a
 * child's header icon and title. getItem returns the DocumentFile stored as the first object of
 * that child's first data entry.
 */
package com.renneza.ishredder;

import android.content.Context;
import androidx.documentfile.provider.DocumentFile;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.renneza.ishredder.SearchMethods.Adapters.GroupData;

public class SelectFilesAdapter extends BaseAdapter implements ListAdapter {
    private Context context;
    private GroupData groupData;

    public SelectFilesAdapter(Context context, GroupData groupData) {
        this.context = context;
        this.groupData = groupData;
    }

    @Override
    public int getCount() {
        return groupData.getSize();
    }

    @Override
    public DocumentFile getItem(int position) {
        // The cast throws ClassCastException if that first object is not a DocumentFile.
        return (DocumentFile) groupData.getChild(position).getData(0).objects[0];
    }

    @Override
    public long getItemId(int position) {
        // Every row gets ID 0, so the list cannot tell rows apart by ID.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A new row is inflated only when no recycled view is passed in. The null parent means the
        // row root's layout parameters are not applied.
        if (convertView == null)
            view = LayoutInflater.from(context).inflate(R.layout.adapter_dialog_selectfiles, null);

        ImageView im_icon = view.findViewById(R.id.icon);
        TextView tf_title = view.findViewById(R.id.tf_title);

        // Icon and title are read from the child's header each time a row is bound, so a recycled
        // row always shows current data.
        im_icon.setImageDrawable(groupData.getChild(position).getHeader().icon);
        tf_title.setText(groupData.getChild(position).getHeader().title);

        return view;
    }
}
