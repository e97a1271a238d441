/*
 * Lists erase methods as radio-button rows, one per array entry. A method is enabled only if its
 * version is among those InAppSettings returned at construction; locked rows are greyed and can
 * only open an info dialog whose button starts the InApp activity. The row whose method name
 * matches `selected` is shown checked, and unselectAll replaces that selection and rebinds every
 * row. Taps on an enabled radio button, or on the dialog's select button, go to
 * OnMethodsAdapterListener.
 */
package com.renneza.ishredder.screen.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.InApp;
import com.renneza.ishredder.InAppSettings;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;
import com.renneza.ishredder.utility.CustomDialog;

import java.util.ArrayList;

public class MethodsAdapter extends RecyclerView.Adapter<MethodsAdapter.GroupHolder> {
    private Context context;
    private LayoutInflater mInflater;
    private EraseMethods.EraseMethod selected;
    private EraseMethods.EraseMethod[] all;
    /**
     * Read once in the constructor, so later version changes only show in a new adapter.
     */
    private ArrayList<EraseMethods.Version> currentEnabledVersions;

    //------------------------------------------------------------------------------------
    // Listeners
    //------------------------------------------------------------------------------------

    private OnMethodsAdapterListener onMethodsAdapterListener;

    public interface OnMethodsAdapterListener {
        /**
         * Receives the method of the tapped row or dialog; only enabled methods reach it.
         */
        void onMethodChecked(EraseMethods.EraseMethod method);
    }

    public void setOnMethodsAdapterListener(OnMethodsAdapterListener listener) {
        onMethodsAdapterListener = listener;
    }

    private boolean hasOnMethodsAdapterListener() {
        return (onMethodsAdapterListener != null);
    }

    //------------------------------------------------------------------------------------
    // ViewHolder
    //------------------------------------------------------------------------------------

    public class GroupHolder extends RecyclerView.ViewHolder {
        private ImageView groupIcon;
        private TextView groupTitle, groupText, groupVersion;
        private RadioButton groupCheckBox;
        private RelativeLayout groupEnd;
        private RadioGroup radioGroup;

        private GroupHolder(View itemView) {
            super(itemView);
            groupIcon = itemView.findViewById(R.id.groupIcon);
            groupTitle = itemView.findViewById(R.id.groupTitle);
            groupText = itemView.findViewById(R.id.groupText);
            groupVersion = itemView.findViewById(R.id.groupVersion);
            groupCheckBox = itemView.findViewById(R.id.groupCheckBox);
            groupEnd = itemView.findViewById(R.id.groupEnd);
            radioGroup = itemView.findViewById(R.id.radiogroup);
        }
    }

    //------------------------------------------------------------------------------------
    // Constructor
    //------------------------------------------------------------------------------------

    public MethodsAdapter(Context context, EraseMethods.EraseMethod[] data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.all = data;
        this.currentEnabledVersions = InAppSettings.getCurrentVersion(context);
    }

    //------------------------------------------------------------------------------------
    // Interaction
    //------------------------------------------------------------------------------------

    public EraseMethods.EraseMethod[] getAll() {
        return all;
    }

    /**
     * Sets the method shown as checked (null leaves every row unchecked) and rebinds all rows so
     * the radio buttons follow.
     */
    public void unselectAll(EraseMethods.EraseMethod selected) {
        this.selected = selected;
        notifyItemRangeChanged(0, getItemCount());
    }

    //------------------------------------------------------------------------------------
    // RecyclerView.Adapter
    //------------------------------------------------------------------------------------

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupHolder(mInflater.inflate(R.layout.adapter_method, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final GroupHolder holder, final int position) {
        // Enablement is decided per row from the method's version.
        final boolean enabled = currentEnabledVersions.contains(all[position].mVersion);
        holder.groupTitle.setText(context.getString(all[position].mName));
        holder.groupTitle.setTextColor(ContextCompat.getColor(context, enabled ? R.color.textColorPrimary : R.color.textColorSecondary));
        holder.groupText.setText(String.valueOf(all[position].mCycles));
        holder.groupVersion.setText(all[position].mVersion.toString());
        // setEnabled and setClickable block taps on locked rows; this matters because a listener
        // attached for an enabled method can stay on a recycled holder.
        holder.groupCheckBox.setEnabled(enabled);
        holder.groupCheckBox.setClickable(enabled);

        // Background color depending if locked or not
        holder.itemView.setBackgroundResource(enabled ? 0 : R.color.methodDisabled);

        // Version color
        if (all[position].mVersion == EraseMethods.Version.MIL)
            holder.groupVersion.setTextColor(ContextCompat.getColor(context, R.color.mil));
        else if (all[position].mVersion == EraseMethods.Version.ENT)
            holder.groupVersion.setTextColor(ContextCompat.getColor(context, R.color.ent));
        else if (all[position].mVersion == EraseMethods.Version.PRO)
            holder.groupVersion.setTextColor(ContextCompat.getColor(context, R.color.pro));
        else
            holder.groupVersion.setTextColor(ContextCompat.getColor(context, R.color.textColorSecondary));

        // Check
        if (enabled && selected != null) {
            // Methods are matched by their localized name, not by reference. Each row has its own
            // RadioGroup, so clearCheck unchecks only this row's button.
            if (all[position].mValue.getName(context).equals(selected.mValue.getName(context)))
                holder.groupCheckBox.setChecked(true);
            else holder.radioGroup.clearCheck();
        } else holder.radioGroup.clearCheck();

        holder.groupEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the end area acts like tapping the radio button, but only when it is
                // clickable, that is, when the method is enabled.
                if (holder.groupCheckBox.isClickable()) holder.groupCheckBox.performClick();
            }
        });

        holder.groupIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current adapter position is read at click time, so the dialog and the
                // callback use the method now shown in this row. The positive button selects an
                // enabled method or opens InApp for a locked one.
                new CustomDialog(context).setTitle(all[holder.getAdapterPosition()].mName).setMessage(all[holder.getAdapterPosition()].mDescription).setPositiveButton(enabled ? R.string.select : R.string.upgrade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (enabled) {
                            if (hasOnMethodsAdapterListener()) {
                                onMethodsAdapterListener.onMethodChecked(all[holder.getAdapterPosition()]);
                            }
                        } else {
                            context.startActivity(new Intent(context, InApp.class));
                        }
                    }
                }).setNegativeButton(R.string.close, null).show();
            }
        });

        if (enabled) {
            // The button checks itself on tap, and the listener only reports it; `selected`
            // changes only through unselectAll.
            holder.groupCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasOnMethodsAdapterListener()) {
                        onMethodsAdapterListener.onMethodChecked(all[holder.getAdapterPosition()]);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return all.length;
    }
}
