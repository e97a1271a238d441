/*
 * Shows one row per SearchController inside a group's nested list, drawing the title, a status
 * line, a size summary, a checkbox, a progress indicator and a licence badge from the controller's
 * flags and its PageSet. Each bind attaches an ItemCallback to the controller and click listeners
 * to the row and its checkbox, so later changes reach this adapter. startErasing refreshes a
 * single child row, asks the hosting activity to refresh its selection, and then refreshes the
 * parent group row in the outer MultiAdapter through the listener. The items array is read by
 * bound position and is shared with the code that builds the groups.
 */
package app.selection;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.SelectionHost;

import com.bumptech.glide.load.engine.o_2;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasing;
import com.topjohnwu.widget.IndeterminateCheckBox;

import compat.ColorCompat;
import util.EnumHelper;
import app.fileselector.ViewClickListener;
import app.license.LicenseTier;
import recycler.ItemAdapter;
import recycler.ItemCounter;
import search.PageSet;
import search.SearchController;
import app.support2.BackendFactoryProvider;
import app.support2.ItemCallback;
import app.brivotra.ui.MultiAdapter;

public final class ErasingSelectionAdapter extends ItemAdapter {
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Indexed by bound position; its length gives the item count and decides which row is last and
     * so has no divider.
     */
    public final SearchController[] items;
    /**
     * May be null; when present, startErasing uses its adapter and holder to refresh the parent
     * group row.
     */
    public final BackendFactoryProvider listener;

    public ErasingSelectionAdapter(Context context, SearchController[] itemArr, BackendFactoryProvider backendFactoryProvider) {
        this.context = context;
        this.items = itemArr;
        this.listener = backendFactoryProvider;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final ItemCounter onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same child layout whatever the viewType.
        return new SelectableItemViewHolder(this.inflater.inflate(R.layout.adapter_item_child, parent, false));
    }

    @Override
    public final int getItemCount() {
        return this.items.length;
    }

    @Override
    public final void onBindViewHolder(ItemCounter vh, int position) {
        SelectableItemViewHolder viewHolder = (SelectableItemViewHolder) vh;
        // The item is looked up by the holder's bound position, not by the position argument.
        SearchController item = this.items[vh.getBoundPosition()];
        ItemCounter holder = viewHolder;
        // A new callback replaces the controller's previous handle on every bind, so updates go to
        // the holder currently showing this item.
        item.handle = new ItemCallback(this, 14, holder);
        View mainView = viewHolder.itemView;
        TextView selectedLabel = viewHolder.subtitle;
        TextView actionButton = viewHolder.size;
        TextView badge = viewHolder.errorText;
        IndeterminateCheckBox checkBox = viewHolder.checkbox;
        o_2 config = item.loadConfig;
        PageSet pageSet = item.pageSet;
        viewHolder.icon.setImageResource(item.getType());
        // The lookup icon shows only for a permitted, clickable item that is not searching and
        // already has results.
        viewHolder.lookupIcon.setVisibility(!item.checkPermissions() || !item.clickable || item.searching || !pageSet.hasResults() ? View.GONE : View.VISIBLE);
        viewHolder.title.setText(item.getTitle());

        if (item.checkPermissions()) {
            // Status priority: a searching message first; with no results, the "all data selected"
            // text when hasResults is TRUE and the missing-data text otherwise; else "x of y
            // selected", e.g. 3 of 10 items.
            selectedLabel.setText(item.searching ? this.context.getString(R.string.searching_for_selection) : (!pageSet.hasResults() ? this.context.getString(Boolean.TRUE.equals(item.hasResults) ? R.string.childitem_all_data_selected : R.string.method_missing_data) : String.format(this.context.getString(R.string.x_of_y_selected), pageSet.getSelectedCount(), pageSet.getItemCount())));
        } else {
            // A failureReason of 0 is treated as 1 before mapping; the mapped value picks the
            // text: 1 nothing found, 2 not premium, 3 not supported, 4 missing permission, any
            // other value an empty label.
            int i = item.failureReason;
            if (i == 0) {
                i = 1;
            }
            int reason = EnumHelper.ordinal(i);
            if (reason == 1) {
                selectedLabel.setText(this.context.getString(R.string.nothing_found));
            } else if (reason == 2) {
                selectedLabel.setText(this.context.getString(R.string.reason_not_premium));
            } else if (reason != 3) {
                selectedLabel.setText(reason != 4 ? "" : this.context.getString(R.string.reason_missing_permission));
            } else {
                selectedLabel.setText(this.context.getString(R.string.reason_not_supported));
            }
        }

        // The size summary is hidden while searching, without results, when showSummary is false
        // or when not permitted; its text is still set every time.
        actionButton.setVisibility((item.searching || !pageSet.hasResults() || !item.showSummary || !item.checkPermissions()) ? View.GONE : View.VISIBLE);
        actionButton.setText(pageSet.getFormattedSize());

        // The search icon shows only for a permitted item that is idle and has no results yet.
        viewHolder.searchIcon.setVisibility((item.searching || pageSet.hasResults() || !item.checkPermissions()) ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the progress view's space, so the row layout does not
        // shift when a search starts or ends.
        viewHolder.progress.setVisibility(item.searching ? View.VISIBLE : View.INVISIBLE);
        // Every row except the last draws the divider border.
        viewHolder.border.setVisibility(vh.getBoundPosition() != this.items.length - 1 ? View.VISIBLE : View.INVISIBLE);

        Boolean hasResults = item.hasResults;
        checkBox.setVisibility(item.checkPermissions() ? View.VISIBLE : View.GONE);
        // hasResults is passed as-is, including null.
        checkBox.setState(hasResults);

        checkBox.setAlpha(item.searching ? 0.5f : 1.0f);
        checkBox.setEnabled(item.checkPermissions() && !item.searching);

        // The checkbox and the whole row share one listener class, told apart by the last argument
        // (0 for the checkbox, 1 for the row).
        checkBox.setOnClickListener(new MethodActionListener(this, viewHolder, item, vh, 0));

        viewHolder.checkboxContainer.setOnClickListener(new ViewClickListener(9, viewHolder));

        // Licence badge for items that are unavailable at the current tier
        badge.setVisibility(!item.checkPermissions() && (item.failureReason == 0 ? 1 : item.failureReason) == 3 ? View.VISIBLE : View.GONE);
        // Badge colours follow the tier in config.d: GOV gets its own background with white text,
        // every other tier the pro background with green text.
        badge.setBackgroundResource((LicenseTier) config.d == LicenseTier.GOV ? R.drawable.view_gov_round : R.drawable.view_pro_round);
        badge.setTextColor(ColorCompat.getColor(this.context, (LicenseTier) config.d == LicenseTier.GOV ? R.color.accentWhite : R.color.accentGreen));
        // Converts 7 dp to pixels for the badge padding on all four sides.
        int dp = com.bumptech.glide.AppHelpers.dpToPx(this.context, 7.0d);
        badge.setPadding(dp, dp, dp, dp);

        // Content of items that are not permitted is drawn at half opacity.
        viewHolder.content.setAlpha(item.checkPermissions() ? 1 : 0.5f);

        // The touch-feedback background is resolved from the theme only for actionable rows;
        // resource 0 clears it on others, since recycled views may still hold it.
        if (item.checkPermissions() && item.clickable && !item.searching) {
            TypedValue outValue = new TypedValue();
            this.context.getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
            mainView.setBackgroundResource(outValue.resourceId);
        } else {
            mainView.setBackgroundResource(0);
        }

        mainView.setOnClickListener(new MethodActionListener(this, viewHolder, item, vh, 1));
    }

    /**
     * Refreshes one child row, then, if a listener exists, the activity selection and the parent
     * group row; a NullPointerException while reaching the activity is ignored so the parent row
     * still refreshes.
     */
    public final void startErasing(int childPosition) {
        observable.notifyRangeChanged(childPosition, 1);
        BackendFactoryProvider listener = this.listener;
        if (listener != null) {
            MultiAdapter parentAdapter = (MultiAdapter) listener.adapter;
            try {
                ((ActivityErasing) ((SelectionHost) parentAdapter.items).activity()).refreshSelection();
            } catch (NullPointerException ignored) {
            }
            int groupPosition = ((ItemCounter) listener.holder).getPosition();
            parentAdapter.observable.notifyRangeChanged(groupPosition, 1);
        }
    }
}
