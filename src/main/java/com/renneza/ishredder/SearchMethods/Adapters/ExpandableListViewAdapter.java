/*
 * Shows one GroupData as the single group of an ExpandableListView, with a master checkbox on the
 * group row and a checkbox per child row, and keeps each child's selection in step with those
 * boxes. getGroupView stores the master box in a field, and getChildView stores each row's info
 * text and checkbox in its ChildData, so the selection helpers work through those views once the
 * rows are built. A child tick runs selectAllChildren, which may apply a device limit, a
 * writability check or an SMS permission check before select changes the selection.
 * setChildInfoText then rewrites the row text and syncs the boxes.
 */
package com.renneza.ishredder.SearchMethods.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renneza.ishredder.Database;
import com.renneza.ishredder.Methods;
import com.renneza.ishredder.MyApplication;
import com.renneza.ishredder.R;
import com.renneza.ishredder.SearchMethods.Data.MountedDevices;
import com.renneza.ishredder.SearchMethods.Data.SMS;
import com.renneza.ishredder.Storage;
import com.renneza.ishredder.deletion.SelectedData;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressWarnings({"unchecked", "unused"})
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
    // Used for inflating rows, colors and strings, and as the key for Database.get in
    // getSelectedData.
    public Context context;
    private GroupData data;

    // All three listeners are optional; each call site checks for null and otherwise does nothing.
    private OpenFileManager openFileManager;
    private OnGrantPermissionListener onGrantPermissionListener;
    private AskForSMSPermission askForSMSPermission;

    /**
     * Constructor
     */
    public ExpandableListViewAdapter(Context context, GroupData data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Return a child off this adapter
     */
    public ChildData getChild(int position) {
        // Groups are ignored because the adapter has exactly one; the position indexes straight
        // into the GroupData array.
        return data.getChild(position);
    }

    /**
     * Returns if child is selectable
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * UnSelect master checkbox
     */
    private void unselectMasterCheckBox() {
        // masterCheckbox is only assigned in getGroupView, so this needs the group row to have
        // been built at least once.
        masterCheckbox.setChecked(false);
    }

    /**
     * Return a child position into the Adapter
     *
     * @param child child to found
     * @return return position into the Adapter
     */
    public int positonOf(final ChildData child) {
        ChildData[] data = this.data.getData();
        // indexOf compares with ChildData's equals and returns the first match, or -1 when the
        // child is not in this group.
        return Arrays.asList(data).indexOf(child);
    }

    /**
     * Set a listener who asks for permission to view SMS messages
     *
     * @param askForSMSPermission Listener
     */
    public void setAskForSMSPermission(final AskForSMSPermission askForSMSPermission) {
        this.askForSMSPermission = askForSMSPermission;
    }

    /**
     * Set a listener for open filemanager
     *
     * @param openFileManager Listener
     */
    public void setOpenFileManager(final OpenFileManager openFileManager) {
        this.openFileManager = openFileManager;
    }

    /**
     * Set a listener for grant permission
     *
     * @param onGrantPermissionListener Listener
     */
    public void setOnGrantPermissionListener(final OnGrantPermissionListener onGrantPermissionListener) {
        this.onGrantPermissionListener = onGrantPermissionListener;
    }

    /**
     * Get selected files
     *
     * @return Return all selected files
     */
    public ArrayList<SelectedData> getSelectedData() {
        // Merges children of the same type into one SelectedData entry. Every selected child adds
        // the selected share of its size to the shared selectedDataBytes total, so each call adds
        // again on top of earlier calls.
        ArrayList<SelectedData> result = new ArrayList<>();
        ChildData[] data = this.data.getData();
        for (ChildData child : data) {
            if (child.getSelectedData().size() > 0) {
                boolean wasFound = false;

                for (SelectedData tags : result) {
                    // Entries are merged by type only, so two children of the same type end up in
                    // one entry.
                    if (tags.type == child.type) {
                        tags.data.addAll(child.getSelectedData());
                        // Adds the child's byte size scaled by its selected share, e.g. size 1000
                        // with 1 of 4 items selected adds 1000 * 1 / 4 = 250; Math.max keeps an
                        // empty child from dividing by zero.
                        Database.get(context).selectedDataBytes += child.size * child.selectedDataSize() / Math.max(1, child.size());
                        wasFound = true;
                        break;
                    }
                }
                if (!wasFound) {
                    SelectedData tag = new SelectedData();
                    tag.type = child.type;
                    // The first child of a type supplies the entry's list, and later children of
                    // that type are appended to it.
                    tag.data = child.getSelectedData();
                    result.add(tag);

                    Database.get(context).selectedDataBytes += child.size * child.selectedDataSize() / Math.max(1, child.size());
                }
            }
        }
        // Callers get null, not an empty list, when nothing is selected.
        return result.size() > 0 ? result : null;
    }

    /**
     * Return a group from the adapter
     */
    @Override
    public GroupData getGroup(int groupPosition) {
        // With a single group, every group position maps to the same GroupData.
        return data;
    }

    /**
     * Return a child from the adapter
     */
    @Override
    public ChildData getChild(int groupPosition, int childPosition) {
        // groupPosition is ignored for the same reason; only the child position is used.
        return data.getChild(childPosition);
    }

    /**
     * Return count of groups for the adapter
     */
    @Override
    public int getGroupCount() {
        return 1;
    }

    /**
     * Return count of childs for the adapter
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return data.getSize();
    }

    /**
     * Get group id
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Constant ids are returned, and hasStableIds reports false.
        return 0;
    }

    /**
     * Get child id
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Ids are not stable
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    // Reassigned on every getGroupView call; the selection helpers below read and set it.
    private AppCompatCheckBox masterCheckbox;

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            v = vi.inflate(R.layout.adapter_searchoptions_group, null);
        }

        TextView title = v.findViewById(R.id.tf_title);
        TextView info = v.findViewById(R.id.tf_info);
        ImageView expand = v.findViewById(R.id.expand);
        ImageView icon = v.findViewById(R.id.icon);
        // The parent is cast so that a master-box click can expand the group in
        // selectAllChildCheckboxes.
        final ExpandableListView expandableListView = (ExpandableListView) parent;

        masterCheckbox = v.findViewById(R.id.checkbox);
        Methods.setAppCompatCheckBoxColors(masterCheckbox, ContextCompat.getColor(context, R.color.darker_gray), ContextCompat.getColor(context, R.color.colorAccent));

        // A group counts as not purchased only when it is disabled with the not_purchased reason;
        // a non-empty group disabled for another reason keeps the normal style.
        boolean notPurchased = !data.enabled && data.reason == R.string.not_purchased;
        boolean isEmpty = data.getData().length == 0;
        title.setText(data.getHeader().title);
        title.setTextColor(!isEmpty && !notPurchased ? ContextCompat.getColor(context, R.color.textcolorPrimary): ContextCompat.getColor(context, R.color.textcolorSecondary));

        // When the group is empty or not purchased, the info line shows the reason string in
        // italics in place of the header info.
        info.setText(!isEmpty && !notPurchased ? data.getHeader().info : context.getResources().getString(data.reason));
        info.setTypeface(info.getTypeface(), !isEmpty && !notPurchased ? Typeface.NORMAL : Typeface.ITALIC);

        icon.setImageResource(data.getHeader().icon);
        icon.setBackgroundResource(!isEmpty && !notPurchased ? R.drawable.view_circle : R.drawable.view_circle_grey);
        v.setBackgroundResource(!isEmpty && !notPurchased ? R.drawable.button_group : R.color.group_background_disabled);

        // A zero width hides the expand arrow for an empty group; otherwise the layout's current
        // width is kept.
        expand.getLayoutParams().width = isEmpty ?  0 : expand.getLayoutParams().width;
        expand.setImageResource(isExpanded ? R.mipmap.ic_collapse : R.mipmap.ic_expand_more);
        expand.setColorFilter(notPurchased ? ContextCompat.getColor(context, R.color.group_background_disabled_circle) : ContextCompat.getColor(context, R.color.textcolorPrimary));

        // The master box is collapsed and disabled when there is nothing to select or the group is
        // not purchased.
        masterCheckbox.getLayoutParams().width = isEmpty || notPurchased ?  0 : masterCheckbox.getLayoutParams().width;
        masterCheckbox.setEnabled(!isEmpty && !notPurchased);
        masterCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box's new state is passed on to every child row.
                selectAllChildCheckboxes(masterCheckbox.isChecked(), expandableListView);
            }
        });

        return v;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            v = vi.inflate(R.layout.adapter_searchoptions_child, null);
        }

        final ChildData currentChild = data.getChild(childPosition);
        ImageView icon = v.findViewById(R.id.icon);
        TextView title = v.findViewById(R.id.tf_title);
        TextView size = v.findViewById(R.id.tf_size);
        ImageView select = v.findViewById(R.id.select);
        ImageView view = v.findViewById(R.id.view);
        // Both views are stored on the child so setChildInfoText, selectAllCheckboxes and
        // selectAllChildCheckboxes can reach this row later.
        currentChild.info = v.findViewById(R.id.tf_info);
        currentChild.checkBox = v.findViewById(R.id.checkbox);

        Methods.setAppCompatCheckBoxColors(currentChild.checkBox, ContextCompat.getColor(context, R.color.darker_gray), ContextCompat.getColor(context, R.color.colorAccent));
        final int dataSize = currentChild.size();
        // True only for a SelectedFiles child when the package is not the standard one or any of
        // the three upgrades is present. Such a row shows the select button in place of the
        // checkbox and never counts as empty.
        boolean noPurchase = currentChild.type == ChildData.Type.SelectedFiles && (!MyApplication.getOriginalPackageName(context).equals(MyApplication.STANDARD_PACKAGE_NAME) || MyApplication.hasMilitaryUpgrade(context) || MyApplication.hasEnterpriseUpgrade(context) || MyApplication.hasProfessionalUpgrade(context));
        boolean isEmpty = !noPurchase && dataSize == 0;

        boolean isViewable = currentChild.viewable;
        // Byte totals appear only on sdcard, FreeSpace and TempFiles rows that are not viewable.
        boolean showSize = (currentChild.type == ChildData.Type.sdcard || currentChild.type == ChildData.Type.FreeSpace || currentChild.type == ChildData.Type.TempFiles) && !isViewable;
        // TempFiles rows get neither a checkbox nor a select button.
        boolean noSelect = currentChild.type == ChildData.Type.TempFiles;

        title.setText(currentChild.getHeader().title);
        title.setTextColor(isEmpty ? ContextCompat.getColor(context, R.color.textcolorSecondary) : ContextCompat.getColor(context, R.color.textcolorPrimary));

        icon.setImageDrawable(currentChild.getHeader().icon);
        icon.setColorFilter(isEmpty ? ContextCompat.getColor(context, R.color.group_background_disabled_circle) : ContextCompat.getColor(context, android.R.color.transparent));
        // Empty rows use the disabled color, viewable rows a clickable drawable, and all others
        // the plain child color.
        v.setBackgroundResource(isEmpty ? R.color.group_background_disabled : isViewable ? R.drawable.button_child : R.color.child_background);
        view.setVisibility(!isEmpty && isViewable ? View.VISIBLE : View.INVISIBLE);

        // Empty rows show the child's reason string in italics; other rows show the readable byte
        // size when showSize holds, else nothing.
        size.setText(isEmpty ? context.getResources().getString(currentChild.reason) : showSize ? Storage.humanReadableByteCount(currentChild.size, true) : "");
        size.setTypeface(size.getTypeface(), isEmpty ? Typeface.ITALIC : Typeface.NORMAL);
        size.setVisibility(isEmpty ? View.VISIBLE : showSize ? View.VISIBLE : View.INVISIBLE);

        select.setVisibility(noPurchase ? View.VISIBLE : View.INVISIBLE);
        select.setEnabled(noPurchase);
        select.getLayoutParams().width = isEmpty || noSelect ? 0 : select.getLayoutParams().width;

        currentChild.checkBox.setVisibility(!isEmpty && !noPurchase && !noSelect ? View.VISIBLE : View.INVISIBLE);
        currentChild.checkBox.getLayoutParams().width = isEmpty|| noPurchase || noSelect ? 0 : currentChild.checkBox.getLayoutParams().width;
        // The checkbox stays enabled whenever the row is not empty, even while hidden, so
        // setChildInfoText still manages its state.
        currentChild.checkBox.setEnabled(!isEmpty);

        currentChild.info.getLayoutParams().height = isEmpty ? 0 : currentChild.info.getLayoutParams().height;
        // In the select-button case the text is the count followed by the files_selected string;
        // otherwise setChildInfoText builds it and also syncs the checkboxes.
        currentChild.info.setText(isEmpty ? "" : noPurchase ? dataSize + " " + context.getResources().getString(R.string.files_selected) : setChildInfoText(childPosition));

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the select button does nothing.
                if (openFileManager != null)
                    openFileManager.openFileManager(currentChild, ExpandableListViewAdapter.this);
            }
        });

        currentChild.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The text is refreshed after the selection attempt in both branches. If
                // selectAllChildren refused the tick, nothing is selected and setChildInfoText
                // unticks the box again.
                if (currentChild.checkBox.isChecked()) {
                    selectAllChildren(true, childPosition);
                    currentChild.info.setText(setChildInfoText(childPosition));
                } else {
                    selectAllChildren(false, childPosition);
                    currentChild.info.setText(setChildInfoText(childPosition));
                }
            }
        });
        return v;
    }

    /**
     * Update the child info 'message'
     * @param childPos Position of the child
     */
    public void updateChildInfo(final int childPos) {
        // Needs getChildView to have run for this position, because it writes to the info view
        // stored on the child.
        data.getChild(childPos).info.setText(setChildInfoText(childPos));
    }

    /**
     * Set custom message to the children
     * @param childPos Position of the children
     * @return Return message for children Info
     */
    private String setChildInfoText(int childPos) {
        String result;
        int dataSize = this.data.getChild(childPos).size();
        int chosenData = this.data.getChild(childPos).selectedDataSize();

        // A disabled checkbox keeps whatever text the row already shows.
        if (data.getChild(childPos).checkBox.isEnabled()) {
            // Any selection ticks the child box; the master box is ticked only if
            // selectAllCheckboxes finds every enabled child fully selected. With 3 of 10 chosen,
            // the text is 3, the of string, then the selected string formatted with 10, and the
            // master box is unticked.
            if (chosenData != 0 ) {
                data.getChild(childPos).checkBox.setChecked(true);

                if (chosenData == dataSize)
                    selectAllCheckboxes();
                else
                    unselectMasterCheckBox();

                result = chosenData + " " + context.getResources().getString(R.string.of) + " " + context.getResources().getString(R.string.selected, dataSize);
            } else if (dataSize == 0 && data.getChild(childPos).type == ChildData.Type.SelectedFiles) {
                data.getChild(childPos).checkBox.setChecked(true);
                selectAllCheckboxes();
                result = chosenData + " " + context.getResources().getString(R.string.of) + " " + context.getResources().getString(R.string.selected, dataSize);
            } else {
                // With no selection, both boxes are unticked. SelectedFiles rows report how many
                // items were chosen and other rows how many were found, using the singular word
                // for exactly one.
                data.getChild(childPos).checkBox.setChecked(false);
                unselectMasterCheckBox();
                if (data.getChild(childPos).type == ChildData.Type.SelectedFiles) {
                    result = dataSize + " " + (dataSize == 1 ? context.getResources().getString(R.string.item) : context.getResources().getString(R.string.items)) + " " + context.getResources().getString(R.string.chosen);
                } else {
                    result = dataSize + " " + (dataSize == 1 ? context.getResources().getString(R.string.item) : context.getResources().getString(R.string.items)) + " " + context.getResources().getString(R.string.found);
                }
            }
        } else {
            result = this.data.getChild(childPos).info.getText().toString();
        }
        return result;
    }

    /**
     * Toggle children selection
     */
    private void select(boolean isChecked, int childPos) {
        // Clearing first makes a tick replace any partial selection with a full one and an untick
        // leave none.
        this.data.getChild(childPos).clearSelectedData();

        if (isChecked) {
            this.data.getChild(childPos).selectSelectedData();
        }
    }

    /**
     * Select all files from a child group
     * @param isChecked Checked?
     * @param childPos child position
     */
    private void selectAllChildren(boolean isChecked, int childPos) {
        // For device rows, an sdcard tick may first be limited by how many children already hold a
        // selection, and both sdcard and FreeSpace then need a writable document.
        if (this.data.getChild(childPos).type == ChildData.Type.sdcard || this.data.getChild(childPos).type == ChildData.Type.FreeSpace) {
            boolean pass = true;
            // Only a new tick is limited, so a selected device can always be unticked.
            if (this.data.getChild(childPos).type == ChildData.Type.sdcard && isChecked) {
                // In the professional package without an enterprise or military upgrade, at most
                // two children may hold a selection.
                if (MyApplication.getOriginalPackageName(context).equals(MyApplication.PROFESSIONAL_PACKAGE_NAME)) {
                    if (!MyApplication.hasEnterpriseUpgrade(context) && !MyApplication.hasMilitaryUpgrade(context)) {
                        int counted = 0;
                        // Any child with a selection counts, not only sdcard rows, and counting
                        // stops once the limit is reached.
                        for (ChildData childData : this.data.getData()) {
                            if (counted >= 2)
                                break;

                            if (childData.getSelectedData().size() > 0)
                                counted++;
                        }

                        pass = !(counted >= 2);
                    }
                } else if (MyApplication.getOriginalPackageName(context).equals(MyApplication.STANDARD_PACKAGE_NAME)){
                    if (!MyApplication.hasEnterpriseUpgrade(context) && !MyApplication.hasMilitaryUpgrade(context)) {
                        if (MyApplication.hasProfessionalUpgrade(context)) {
                            int counted = 0;
                            for (ChildData childData : this.data.getData()) {
                                if (counted >= 2)
                                    break;

                                if (childData.getSelectedData().size() > 0)
                                    counted++;
                            }

                            pass = !(counted >= 2);
                        } else {
                            int counted = 0;
                            for (ChildData childData : this.data.getData()) {
                                if (counted >= 1)
                                    break;

                                if (childData.getSelectedData().size() > 0)
                                    counted++;
                            }

                            pass = !(counted >= 1);
                        }
                    }
                }
            }

            if (pass) {
                // The item at (0, 0) of the child's data is taken as the device's DocumentFile.
                DocumentFile document = (DocumentFile) this.data.getChild(childPos).getData(0, 0);

                if (document.canWrite()) {
                    select(isChecked, childPos);
                } else {
                    // A document that is not writable is reloaded once through
                    // MountedDevices.load. If it is still not writable, the selection is left
                    // unchanged and the owner is asked to grant access for the reloaded document.
                    document = MountedDevices.load(context, document);
                    if (document.canWrite()) {
                        select(isChecked, childPos);
                    } else {
                        unselectMasterCheckBox();
                        if (onGrantPermissionListener != null) {
                            onGrantPermissionListener.onGrantPermissionListner(this, this.data.getChild(childPos), document);
                        }
                    }
                }
            } else {
                MyApplication.openProDialog(context, R.string.morethan2mounteddevices);
            }
        } else if (this.data.getChild(childPos).type == ChildData.Type.SMS) {
            // Below KitKat the permission check is skipped and the child is selected directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!SMS.hasPermission(context)) {
                    unselectMasterCheckBox();
                    // Without permission, an enabled SMS child triggers the request and stays
                    // unselected, while a disabled one is selected as usual.
                    if (this.data.getChild(childPos).enabled) {
                        if (askForSMSPermission != null)
                            askForSMSPermission.askForSMSPermission();
                    } else {
                        select(isChecked, childPos);
                    }
                } else {
                    select(isChecked, childPos);
                }
            } else {
                select(isChecked, childPos);
            }
        } else {
            select(isChecked, childPos);
        }
    }

    /**
     * select all child files (if all group files are selected) (make master checkbox checked)
     */
    private void selectAllCheckboxes() {
        // Disabled checkboxes are skipped. One unticked or partly selected enabled child leaves
        // the master box as it is, because this method only ever ticks it.
        boolean allChecked = true;
        for (ChildData data : this.data.getData()) {
            if (data.checkBox.isEnabled()) {
                if (!data.checkBox.isChecked()) {
                    allChecked = false;
                    break;
                } else if (data.selectedDataSize() != data.size()) {
                    allChecked = false;
                    break;
                }
            }
        }
        if (allChecked)
            masterCheckbox.setChecked(true);
    }

    /**
     * Find all child group files using master checkbox
     * @param isChecked Checked?
     * @param listView the listView in wich to find child checkbox)
     */
    private void selectAllChildCheckboxes(final boolean isChecked, final ExpandableListView listView) {
        for (ChildData data : this.data.getData()) {
            // A missing checkbox means that row was never built. The group is expanded, the whole
            // pass is started again, and this loop stops.
            if (data.checkBox == null) {
                listView.expandGroup(0);
                selectAllChildCheckboxes(isChecked, listView);
                break;
            }
            // When ticking, unticked children are clicked so their listener selects them, and
            // ticked but partial ones are completed directly and their text refreshed. When
            // unticking, every child's checkbox is clicked once, which toggles it and runs its
            // listener.
            if (isChecked) {
                if (!data.checkBox.isChecked())
                    data.checkBox.performClick();
                else {
                    int pos = positonOf(data);
                    if (data.selectedDataSize() != this.data.getChild(pos).size()) {
                        selectAllChildren(true, pos);
                        updateChildInfo(pos);
                    }
                }
            }
            else
                data.checkBox.performClick();
        }
    }

    /**
     * Listener for open filemanager
     */
    public interface OpenFileManager {
        /**
         * Receives the row whose select button was pressed, together with this adapter.
         */
        void openFileManager(final ChildData childData, final ExpandableListViewAdapter adapter);
    }

    // Called when an enabled SMS child is ticked on KitKat or later without SMS permission.
    public interface AskForSMSPermission {
        void askForSMSPermission();
    }

    /**
     * Listener for grant a permission
     */
    public interface OnGrantPermissionListener {
        /**
         * Receives this adapter, the child, and the reloaded DocumentFile that was still not
         * writable.
         */
        void onGrantPermissionListner(final ExpandableListViewAdapter adapter, final ChildData childData, final DocumentFile grantedDocument);
    }
}
