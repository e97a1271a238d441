/*
 * Supplies list rows for erase methods, each showing the method name, its cycle count and a
 * colored version tier. A method counts as enabled when its version is among those read from
 * InAppSettings once at construction. That test sets the title color and decides what the dialog
 * behind a row's icon offers. The dialog either selects the row by replaying an item click on the
 * parent list or opens the InApp screen to upgrade.
 */
package com.renneza.ishredder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;
import com.renneza.ishredder.utility.CustomDialog;

import java.util.ArrayList;

public class MethodListAdapter extends BaseAdapter implements ListAdapter {
    private EraseMethods.EraseMethod[] all;
    private Context context;
    /**
     * Read only in the constructor, so a change in settings shows only in a newly built adapter.
     */
    private ArrayList<EraseMethods.Version> currentEnabledVersions;

    public MethodListAdapter(Context context, EraseMethods.EraseMethod[] all) {
        this.context = context;
        this.all = all;
        currentEnabledVersions = InAppSettings.getCurrentVersion(context);
    }

    @Override
    public int getCount() {
        return all.length;
    }

    @Override
    public EraseMethods.EraseMethod getItem(int pos) {
        return all[pos];
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflates only when no recycled row is offered; a recycled row is fully reset below,
            // including its icon listener.
            view = inflater.inflate(R.layout.adapter_settings_method, null);
        }

        TextView title = view.findViewById(R.id.groupTitle);
        TextView text = view.findViewById(R.id.groupText);
        TextView version = view.findViewById(R.id.groupVersion);

        title.setText(context.getString(all[position].mName));
        title.setTextColor(ContextCompat.getColor(context, isEnabled(position) ? R.color.textColorPrimary : R.color.textColorSecondary));

        text.setText(String.valueOf(all[position].mCycles));

        version.setText(all[position].mVersion.toString());
        if (all[position].mVersion == EraseMethods.Version.MIL) {
            version.setTextColor(ContextCompat.getColor(context, R.color.mil));
        } else if (all[position].mVersion == EraseMethods.Version.ENT) {
            version.setTextColor(ContextCompat.getColor(context, R.color.ent));
        } else if (all[position].mVersion == EraseMethods.Version.PRO) {
            version.setTextColor(ContextCompat.getColor(context, R.color.pro));
        } else {
            version.setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary));
        }

        view.findViewById(R.id.groupIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDialog(context).setTitle(all[position].mName).setMessage(all[position].mDescription).setPositiveButton(isEnabled(position) ? R.string.select : R.string.upgrade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Selecting replays an ordinary item click, which needs the parent to be a
                        // ListView for the cast, and passes a freshly built row and id 0.
                        if (isEnabled(position)) {
                            ((ListView) parent).performItemClick(getView(position, null, parent), position, getItemId(position));
                        } else {
                            context.startActivity(new Intent(context, InApp.class));
                        }
                    }
                }).setNegativeButton(R.string.back, null).show();
            }
        });
        return view;
    }

    /**
     * ListView also uses this to decide whether a row takes clicks, so a row outside the enabled
     * versions is reached only through its icon dialog.
     */
    @Override
    public boolean isEnabled(int position) {
        return currentEnabledVersions.contains(all[position].mVersion);
    }
}
