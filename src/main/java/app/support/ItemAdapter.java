/*
 * Feeds the wipe presets to a ListView, one row per WipeOption showing its algorithm label,
 * edition and cycle count. Each bind creates fresh click listeners for the icon and the row,
 * passing this adapter with the option or position, so a recycled row never keeps the previous
 * row's target.
 */
package app.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.projectstar.ishredder.android.standard.R;

import app.fileselector.IconClickListener;
import app.fileselector.RowClickListener;
import app.settings.DefaultMethodItemListener;
import app.wipe.WipeOption;
import app.wipe.WipePresets;

public final class ItemAdapter extends BaseAdapter implements ListAdapter {

    public final DefaultMethodItemListener dataSource;

    public final Context context;
    public final WipeOption[] items;

    public ItemAdapter(Context context, DefaultMethodItemListener dataSource) {
        this.context = context;
        // Holds a reference to the shared presets array, so rows follow its length and order at
        // bind time.
        this.items = WipePresets.presets;
        this.dataSource = dataSource;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; BaseAdapter's hasStableIds stays false, so ids are not relied
        // on.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = this.context;
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_default_method, null);
        final WipeOption object = items[position];

        ImageView icon = convertView.findViewById(R.id.icon);
        TextView title = convertView.findViewById(R.id.title);
        TextView subtitle = convertView.findViewById(R.id.subtitle);
        TextView cycles = convertView.findViewById(R.id.cycles);

        title.setText(context.getString(object.algorithm.labelRes));
        subtitle.setText(object.edition.toString());
        cycles.setText(String.valueOf(object.cycles));

        // The icon listener receives this adapter, 1 and the option; the row listener below gets
        // the position instead.
        icon.setOnClickListener(new IconClickListener(this, 1, object));

        convertView.setOnClickListener(new RowClickListener(this, position, 1));

        // Hidden on every bind, so recycled rows hide it too.
        convertView.findViewById(R.id.border).setVisibility(View.GONE);

        return convertView;
    }
}
