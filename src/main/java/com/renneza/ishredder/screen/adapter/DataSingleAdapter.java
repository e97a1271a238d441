/*
 * Shows one GroupItem as a header row in a RecyclerView, followed by its ChildItem rows while it
 * is expanded. The flat list mListItems backs every position: index 0 holds the group, and
 * expanding or collapsing inserts or removes its children right after it, with matching range
 * notifications. Binding stores each row's holder on its item, so toggles and search animations
 * can reach the live views later. Clicks and checkbox taps become OnDataAdapterListener callbacks,
 * and getSelectedData gathers the selected child data, merged by type.
 */
package com.renneza.ishredder.screen.adapter;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.search.adapter.ChildItem;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;
import com.renneza.ishredder.shredder.search.adapter.ListItem;
import com.renneza.ishredder.shredder.shred.adapters.SelectedData;
import com.renneza.ishredder.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class DataSingleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    private GroupItem mGroupItem;
    /**
     * Flat row list. The group sits at index 0 and, while expanded, its children follow in child
     * order; mGroupItem is the only group it ever holds.
     */
    private ArrayList<ListItem> mListItems;

    //------------------------------------------------------------------------------------
    // Listeners
    //------------------------------------------------------------------------------------

    private OnDataAdapterListener onDataAdapterListener;

    public interface OnDataAdapterListener {
        // @formatter:off
        void onGroupClicked     (DataSingleAdapter adapter, GroupItem groupItem);
        /**
         * isChecked is the checkbox state after the tap has already toggled it.
         */
        void onGroupChecked     (DataSingleAdapter adapter, GroupItem groupItem, boolean isChecked);
        /**
         * enabled is passed even when false, so the listener also hears taps on disabled children.
         */
        void onChildClicked     (DataSingleAdapter adapter, GroupItem groupItem, ChildItem childItem, boolean enabled);
        /**
         * isChecked is the state the user asked for, while the box itself is put back until the
         * item is rebound; this adapter passes true for checkSkipped at its only call.
         */
        void onChildChecked     (DataSingleAdapter adapter, GroupItem groupItem, ChildItem childItem, boolean isChecked, boolean checkSkipped);
        // @formatter:on
    }

    public void setOnDataAdapterListener(OnDataAdapterListener listener) {
        onDataAdapterListener = listener;
    }

    private boolean hasDataAdapterListener() {
        return (onDataAdapterListener != null);
    }

    //------------------------------------------------------------------------------------
    // ViewHolder
    //------------------------------------------------------------------------------------

    public class GroupHolder extends RecyclerView.ViewHolder {
        private ImageView groupIcon, groupIndicator;
        private TextView groupTitle, groupDesc, groupText;
        private CheckBox groupCheckBox;
        private FrameLayout groupProgress;
        private RelativeLayout groupEnd;
        private View groupDivider;

        private GroupHolder(View itemView) {
            super(itemView);
            groupIcon = itemView.findViewById(R.id.groupIcon);
            groupIndicator = itemView.findViewById(R.id.groupIndicator);
            groupTitle = itemView.findViewById(R.id.groupTitle);
            groupDesc = itemView.findViewById(R.id.groupDesc);
            groupText = itemView.findViewById(R.id.groupText);
            groupCheckBox = itemView.findViewById(R.id.groupCheckBox);
            groupProgress = itemView.findViewById(R.id.groupProgress);
            groupEnd = itemView.findViewById(R.id.groupEnd);
            groupDivider = itemView.findViewById(R.id.groupDivider);
        }
    }

    public class ChildHolder extends RecyclerView.ViewHolder {
        private ImageView childIcon, childScanIndicator;
        private TextView childTitle, childText, childInfo;
        private CheckBox childCheckBox;
        private ProgressBar childProgress;
        private RelativeLayout childEnd;
        private View childDivider;

        private ChildHolder(View itemView) {
            super(itemView);
            childIcon = itemView.findViewById(R.id.childIcon);
            childScanIndicator = itemView.findViewById(R.id.childScanIndicator);
            childTitle = itemView.findViewById(R.id.childTitle);
            childText = itemView.findViewById(R.id.childText);
            childInfo = itemView.findViewById(R.id.childInfo);
            childCheckBox = itemView.findViewById(R.id.childCheckBox);
            childProgress = itemView.findViewById(R.id.childProgress);
            childDivider = itemView.findViewById(R.id.divider);
            childEnd = itemView.findViewById(R.id.childEnd);
        }
    }

    //------------------------------------------------------------------------------------
    // Constructor
    //------------------------------------------------------------------------------------

    public DataSingleAdapter(Context context, GroupItem groupItem) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mListItems = new ArrayList<>();
        // Only the group is added here; children enter the list only through expandGroup.
        this.mListItems.add(0, groupItem);
        this.mGroupItem = groupItem;
    }

    //------------------------------------------------------------------------------------
    // Adapter Unique
    //------------------------------------------------------------------------------------

    public GroupItem getGroup() {
        return mGroupItem;
    }

    /**
     * Inserts the children at the indices right after the group, in child order. Example: a group
     * at 0 with 3 children puts child 0, 1, 2 at indices 1, 2, 3 and notifies the range (1, 3).
     */
    private void expandGroup(GroupItem groupItem, int position) {
        int childCount = groupItem.getChildItemCount();
        for (int i = position + 1; i <= position + childCount; i++)
            mListItems.add(i, groupItem.getChildItem(i - position - 1));
        notifyItemRangeInserted(position + 1, childCount);
    }

    private void collapseGroup(GroupItem groupItem, int position) {
        int childCount = groupItem.getChildItemCount();
        // Removes from the highest index down so each removal leaves the lower indices in place.
        // It assumes all childCount children sit right after the group; if the child count changed
        // since expanding, the wrong rows would go or the index would run out of range.
        for (int i = position + childCount; i > position; i--)
            mListItems.remove(i);
        notifyItemRangeRemoved(position + 1, childCount);
    }

    private void toggleGroup(GroupItem groupItem) {
        // The status history is updated before the rows change, and the indicator arrow turns to 0
        // degrees when collapsing or 180 when expanding. The cast needs the group's holder to have
        // been bound, which holds when this runs from the group row's own listeners.
        if (groupItem.isExpanded()) {
            // remove group from history if group is open
            groupItem.getStatusHistory().remove(GroupItem.Status.isExpanded);
            // collapse
            ((GroupHolder) groupItem.getGroupHolder()).groupIndicator.animate().rotation(0).start();
            collapseGroup(groupItem, mListItems.indexOf(groupItem));
        } else {
            // add group to history if group is collapsed
            groupItem.getStatusHistory().add(GroupItem.Status.isExpanded);
            // expand
            ((GroupHolder) groupItem.getGroupHolder()).groupIndicator.animate().rotation(180).start();
            expandGroup(groupItem, mListItems.indexOf(groupItem));
        }
    }

    public void startGroupSearchAnimation(GroupItem groupItem) {
        // Works on the holder last bound for mGroupItem, and a NullPointerException from an
        // unbound holder makes it a no-op. The effect lasts only until the next bind, which sets
        // groupProgress back to INVISIBLE and re-derives the checkbox visibility.
        try {
            GroupHolder holder = ((GroupHolder) mGroupItem.getGroupHolder());
            holder.groupProgress.setVisibility(View.VISIBLE);
            holder.groupCheckBox.setVisibility(View.GONE);
        } catch (NullPointerException ignored) {
            // Holder not bound yet
        }
    }

    public void startChildSearchAnimation(ChildItem childItem) {
        // The effect lasts only until the next bind, which hides childProgress and sets the scan
        // indicator from shouldScan again; an unbound holder makes this a no-op.
        try {
            ChildHolder holder = ((ChildHolder) childItem.getChildHolder());
            holder.childProgress.setVisibility(View.VISIBLE);
            holder.childScanIndicator.setVisibility(View.GONE);
        } catch (NullPointerException ignored) {
            // Holder not bound yet
        }
    }

    public void updateItem(ListItem item) {
        // Children of a collapsed group are not in mListItems, so their updates are dropped; the
        // next expand binds them fresh anyway.
        if (mListItems.contains(item))
            notifyItemChanged(mListItems.indexOf(item));
    }

    public ArrayList<SelectedData> getSelectedData() {
        HashMap<GroupItem.Type, Integer> groups = new HashMap<>();
        ArrayList<SelectedData> selectedData = new ArrayList<>();
        if (mGroupItem != null && mGroupItem.hasItems()) {
            for (ChildItem childItem : mGroupItem.getChildItems()) {
                // Only children whose reason is success or skipped, and that have a selection,
                // contribute; a null or empty group yields an empty list.
                if (childItem.getReason() == ChildItem.Reason.success || childItem.getReason() == ChildItem.Reason.skipped) {
                    if (childItem.hasSelectedChildItems()) {
                        // groups maps each type to its index in selectedData; groups.size() before
                        // the put equals the index of the entry just appended. Example: child
                        // types A, B, A give [A, B], with the third child's data merged into the A
                        // entry via expand. The skipped flag comes only from the first child of
                        // each type.
                        if (groups.keySet().contains(childItem.getType())) {
                            selectedData.get(groups.get(childItem.getType())).expand(childItem.getSelectedData());
                        } else {
                            selectedData.add(groups.size(), new SelectedData(childItem.getType(), childItem.getSelectedData(), childItem.getReason() == ChildItem.Reason.skipped));
                            groups.put(childItem.getType(), groups.size());
                        }
                    }
                }
            }
        }
        return selectedData;
    }

    //------------------------------------------------------------------------------------
    // RecyclerView.Adapter
    //------------------------------------------------------------------------------------

    @Override
    public int getItemViewType(int position) {
        // The ViewType id doubles as the RecyclerView view type, which onCreateViewHolder maps
        // back to a layout.
        return mListItems.get(position).getViewType().getId();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ListItem.ViewType.Group.getId())
            return new GroupHolder(mInflater.inflate(R.layout.adapter_search_group, parent, false));
        else if (viewType == ListItem.ViewType.Child.getId())
            return new ChildHolder(mInflater.inflate(R.layout.adapter_search_child, parent, false));
        // Any id other than Group or Child is rejected.
        throw new IllegalArgumentException("ViewType is not valid.");
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (mListItems.get(position).getViewType()) {
            case Group: {
                // Holders are saved on their items so toggleGroup and the search animations can
                // reach the row's views outside binding. The group row is always mGroupItem, since
                // it is the only group in the list.
                mGroupItem.setGroupHolder((GroupHolder) holder);
                onBindGroupViewHolder((GroupHolder) holder, (GroupItem) mListItems.get(position));
                break;
            }
            case Child: {
                ((ChildItem) mListItems.get(position)).setChildHolder(holder);
                onBindChildViewHolder((ChildHolder) holder, (ChildItem) mListItems.get(position), mGroupItem);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mListItems.size();
    }

    //------------------------------------------------------------------------------------
    // GroupHolder
    //------------------------------------------------------------------------------------

    private void onBindGroupViewHolder(GroupHolder holder, GroupItem groupItem) {
        // activated drives the colours, the checkbox visibility, the listener calls and the end
        // area width (55dp when activated, 10dp otherwise).
        boolean activated = groupItem.isActivated();
        holder.groupIcon.setImageDrawable(groupItem.getGroupHeader().getHeaderImage());
        holder.groupIcon.setColorFilter(ContextCompat.getColor(context, activated ? R.color.colorPrimary : R.color.group_background_disabled_circle));
        holder.groupTitle.setText(groupItem.getGroupHeader().getHeaderTitle());
        holder.groupTitle.setTextColor(ContextCompat.getColor(context, activated ? R.color.textColorPrimary : R.color.textColorSecondary));
        holder.groupDesc.setVisibility(groupItem.getType() == GroupItem.Type.cache ? View.VISIBLE : View.GONE);
        // The description text is always set, but the line above shows it only for cache groups.
        holder.groupDesc.setText(String.format(context.getString(R.string.appcache_2), Build.VERSION.RELEASE));
        holder.groupText.setText(groupItem.getGroupHeader().getHeaderText());
        holder.groupCheckBox.setChecked(groupItem.shouldCheck());
        // The checkbox shows only for an activated group that needs no scan. Clickability follows
        // visibility, so groupEnd forwards taps only to a visible box.
        holder.groupCheckBox.setVisibility(!groupItem.shouldScan() && activated ? View.VISIBLE : View.GONE);
        holder.groupCheckBox.setClickable(holder.groupCheckBox.getVisibility() != View.GONE);
        holder.groupProgress.setVisibility(View.INVISIBLE);
        holder.groupDivider.setVisibility(groupItem.isExpanded() ? View.VISIBLE : View.INVISIBLE);
        holder.groupEnd.getLayoutParams().width = Utility.dpToInt(context, activated ? 55 : 10);
        holder.groupIndicator.setVisibility(groupItem.hasItems() ? View.VISIBLE : View.GONE);

        // Only groups with children get the theme's ripple background, matching that only they
        // expand on tap.
        if (groupItem.hasItems()) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            holder.itemView.setBackgroundResource(outValue.resourceId);
        } else {
            holder.itemView.setBackgroundResource(0);
        }

        // These listeners capture activated and holder from this bind; each rebind replaces them
        // with current values.
        holder.groupEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activated)
                    if (holder.groupCheckBox.isClickable()) holder.groupCheckBox.performClick();
            }
        });

        holder.groupCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckBox has already flipped its state when this runs, so isChecked() is the new
                // value. Checking a collapsed group that has children also expands it so its
                // children show.
                if (activated) {
                    if (holder.groupCheckBox.isChecked() && !groupItem.isExpanded() && groupItem.hasItems()) {
                        toggleGroup(groupItem);
                        holder.groupDivider.setVisibility(groupItem.isExpanded() ? View.VISIBLE : View.INVISIBLE);
                    }
                    if (hasDataAdapterListener()) onDataAdapterListener.onGroupChecked(DataSingleAdapter.this, groupItem, holder.groupCheckBox.isChecked());
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expand or collapse depended on state
                if (groupItem.hasItems()) {
                    toggleGroup(groupItem);
                    holder.groupDivider.setVisibility(groupItem.isExpanded() ? View.VISIBLE : View.INVISIBLE);
                }
                // Tell listener
                if (activated)
                    if (hasDataAdapterListener()) onDataAdapterListener.onGroupClicked(DataSingleAdapter.this, groupItem);
            }
        });
    }

    //------------------------------------------------------------------------------------
    // ChildHolder
    //------------------------------------------------------------------------------------

    private String getChildText(ChildItem childItem) {
        // For a success child with 5 items: 5 selected gives "All items selected", 2 gives "2/5
        // item(s) selected", none gives "5 item(s) found". A skipped child shows text only when it
        // has a selection, and every other case yields the empty string, which hides childText.
        if (childItem.getReason() == ChildItem.Reason.success) {
            if (childItem.hasSelectedChildItems()) {
                if (childItem.getSelectedChildItemCount() == childItem.getChildItemCount()) {
                    return "All items selected";
                } else {
                    return childItem.getSelectedChildItemCount() + "/" + childItem.getChildItemCount() + " item(s) selected";
                }
            } else
                return childItem.getChildItemCount() + " item(s) found";
        }
        if (childItem.getReason() == ChildItem.Reason.skipped)
            if (childItem.hasSelectedChildItems()) return "All items selected";
        return "";
    }

    private void onBindChildViewHolder(ChildHolder holder, ChildItem childItem, GroupItem groupItem) {
        // A child counts as enabled when its search succeeded or it still needs a scan. Disabled
        // rows show the reason text at 10sp instead of the header text, hide the checkbox and get
        // the disabled background.
        boolean enabled = childItem.getReason() == ChildItem.Reason.success || childItem.shouldScan();
        holder.childIcon.setImageDrawable(childItem.getChildHeader().getHeaderImage());
        holder.childIcon.setColorFilter(ContextCompat.getColor(context, enabled ? android.R.color.transparent : R.color.group_background_disabled_circle));
        // Cache icons get 4dp padding, all others 7dp.
        int padding = Utility.dpToInt(context, childItem.getType() == GroupItem.Type.cache ? 4 : 7);
        holder.childIcon.setPadding(padding, padding, padding, padding);
        holder.childTitle.setText(childItem.getChildHeader().getHeaderTitle());
        holder.childTitle.setTextColor(ContextCompat.getColor(context, enabled ? R.color.textColorPrimary : R.color.textColorSecondary));
        holder.childInfo.setText(enabled ? childItem.getChildHeader().getHeaderText() : childItem.getReason().toString(context));
        holder.childInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, enabled ? 13 : 10);
        holder.childText.setText(getChildText(childItem));
        holder.childText.setVisibility(enabled && !holder.childText.getText().toString().isEmpty() ? View.VISIBLE : View.GONE);
        holder.childScanIndicator.setVisibility(childItem.shouldScan() ? View.VISIBLE : View.GONE);
        // Rebinding ends any search animation started by startChildSearchAnimation.
        holder.childProgress.setVisibility(View.GONE);
        holder.childCheckBox.setChecked(childItem.hasSelectedChildItems());
        holder.childCheckBox.setVisibility(enabled ? View.VISIBLE : View.GONE);
        holder.childCheckBox.setClickable(holder.childCheckBox.getVisibility() != View.GONE);
        // Compares by reference to hide the divider only on the group's last child.
        holder.childDivider.setVisibility(groupItem.getChildItem(groupItem.getChildItemCount() - 1) != childItem ? View.VISIBLE : View.GONE);
        holder.childEnd.getLayoutParams().width = Utility.dpToInt(context, enabled ? 55 : 19);

        if (!enabled) {
            holder.itemView.setBackgroundResource(R.color.searchDisabled);
        } else if (childItem.isOpenable()) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            holder.itemView.setBackgroundResource(outValue.resourceId);
        } else {
            holder.itemView.setBackgroundResource(0);
        }

        holder.childEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enabled)
                    if (holder.childCheckBox.isClickable()) holder.childCheckBox.performClick();
            }
        });

        holder.childCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckBox has already toggled before onClick runs. setChecked restores the prior
                // state, so the box changes only when the item is rebound, and the negation
                // reports the state the user asked for. Example: an unchecked box is tapped,
                // becomes checked, is reset to unchecked, and the listener receives true. With no
                // listener the reset is skipped and the box keeps its toggled state.
                if (enabled)
                    if (hasDataAdapterListener()) {
                        holder.childCheckBox.setChecked(!holder.childCheckBox.isChecked());
                        onDataAdapterListener.onChildChecked(DataSingleAdapter.this, groupItem, childItem, !holder.childCheckBox.isChecked(), true);
                    }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap is reported, disabled rows included, with enabled telling the listener
                // whether the child is usable.
                if (hasDataAdapterListener()) onDataAdapterListener.onChildClicked(DataSingleAdapter.this, groupItem, childItem, enabled);
            }
        });
    }
}
