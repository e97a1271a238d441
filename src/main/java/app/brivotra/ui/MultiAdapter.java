/*
 * A single RecyclerView adapter serves three lists, and which constructor ran decides which one.
 * Mode 0 shows license groups for MYPSMain. Mode 1 shows expandable category rows, each holding a
 * nested list of search controllers. Mode 2 shows erase reports and report summaries for
 * SettingsReport. The untyped items and extra fields hold different objects in each mode, and
 * getItemCount, onCreateViewHolder and onBindViewHolder switch on mode to cast them back. Mode 2
 * is the default branch in every switch, so any mode other than 0 or 1 is handled as the report
 * list.
 */
package app.brivotra.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.SelectionHost;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fileselector.FileClickListener;
import app.fileselector.ViewClickListener;
import app.license3.License;
import app.selection.ErasingSelectionAdapter;
import app.selection.ItemViewHolder;
import app.settings.ReportItemClickListener;
import app.settings.ReportItemLongClickListener;
import app.settings.ReportViewHolder;
import app.support2.BackendFactoryProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.AppHelpers;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.settings.SettingsReport;
import com.renneza.module.myps.activity.MYPSMain;
import com.topjohnwu.widget.IndeterminateCheckBox;

import util.AppSettingsUtil;
import compat.ColorCompat;
import recycler.ItemAdapter;
import recycler.ItemCounter;
import search.SearchController;
import app.category.ItemState;
import report.ReportData;
import report.ReportSummary;

import java.util.ArrayList;
import java.util.Collection;

public final class MultiAdapter extends ItemAdapter {
    public final int mode;
    public final Context context;
    /**
     * Holds an ArrayList of license groups in mode 0, the SelectionHost in mode 1, and an
     * ArrayList of ReportData and ReportSummary in mode 2.
     */
    public final Object items;
    /**
     * Holds the MYPSMain activity in mode 0, the ItemState array that defines the rows in mode 1,
     * and the SettingsReport listener in mode 2.
     */
    public final Object extra;
    public LayoutInflater inflater;

    public MultiAdapter(Context context, Collection c, MYPSMain activity) {
        super();
        this.mode = 0;
        this.context = context;
        this.extra = activity;
        // If LayoutInflater.from throws NullPointerException, the inflater is taken directly from
        // the context's system service instead.
        try {
            this.inflater = LayoutInflater.from(context);
        } catch (NullPointerException e) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // The collection is copied into a new list. Each element is itself a list of License
        // objects and gives one row.
        this.items = new ArrayList(c);
    }

    public MultiAdapter(SettingsReport context, SettingsReport listener) {
        super();
        this.mode = 2;
        this.context = context;
        // Full reports come first and summaries follow, so row positions keep that order.
        ArrayList reportItems = ReportData.loadReports(context);
        reportItems.addAll(ReportData.loadSummaries(context));

        this.items = reportItems;
        this.inflater = LayoutInflater.from(context);
        this.extra = listener;
    }

    /**
     * In this mode the row count and row data come from states, not from controllers.
     */
    public MultiAdapter(Context context, SelectionHost controllers, ItemState[] states) {
        super();
        this.mode = 1;
        this.context = context;
        this.extra = states;
        this.inflater = LayoutInflater.from(context);
        this.items = controllers;
    }

    // Shared result of the permitted controllers: false when there is none, null when they differ or one is unknown.
    public static Boolean combineStates(ItemState state) {
        ArrayList<Boolean> results = new ArrayList<>();
        for (SearchController controller : state.controllers) {
            // One controller with unknown results makes the whole group unknown at once, even if
            // that controller lacks permission.
            if (controller.hasResults == null)
                return null;

            // Only controllers that pass their permission check count, and each distinct value is
            // recorded once, so results holds at most true and false.
            if (controller.checkPermissions() && !results.contains(controller.hasResults))
                results.add(controller.hasResults);
        }

        // For example, permitted results [true, true] leave one entry and return true, and [true,
        // false] leave two and return null. With no permitted controller the list is empty, get(0)
        // throws, and false is returned.
        try {
            if (results.size() <= 1)
                return results.get(0);
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Mode 1 counts the states array. Modes 0 and 2 count the items list.
        switch (this.mode) {
            case 0: {
                return ((ArrayList) this.items).size();
            }
            case 1: {
                return ((ItemState[]) this.extra).length;
            }
        }
        return ((ArrayList) this.items).size();
    }

    @Override
    public void onBindViewHolder(ItemCounter holder, int position) {
        switch (this.mode) {
            case 0: {
                final LicenseGroupViewHolder licenseViewHolder = (LicenseGroupViewHolder) holder;
                ImageView imageView2 = licenseViewHolder.icon;
                TextView textView = licenseViewHolder.title;
                TextView textView2 = licenseViewHolder.subtitle;
                View view = licenseViewHolder.itemView;
                // Each row is one group, and its first License supplies the product image and
                // title, so a group must not be empty.
                final ArrayList<License> licenseGroup = (ArrayList<License>) ((ArrayList) this.items).get(position);
                Glide.with(this.context).load(licenseGroup.get(0).getProduct().getImageUrl()).placeholder(android.R.drawable.sym_def_app_icon).into(imageView2);

                textView.setText(licenseGroup.get(0).getProduct().getTitle());
                // The subtitle puts the group size into the myps_licenses_total format, for
                // example 3 for a group of three licenses.
                textView2.setText(String.format(this.context.getString(R.string.myps_licenses_total), licenseGroup.size()));
                licenseViewHolder.clickable.setOnClickListener(new ActionClickListener(this, licenseGroup, licenseViewHolder, 0));
                // Only the first row gets a 10 dp top margin and only the last row a 20 dp bottom
                // margin. A list with one row gives that row both.
                int margintop = 0, marginbottom = 0;
                if (position == 0) {
                    margintop = AppSettingsUtil.dpToPx(this.context, 10.0);
                }
                if (position == ((ArrayList) this.items).size() - 1) {
                    marginbottom = AppSettingsUtil.dpToPx(this.context, 20.0);
                }
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                LinearLayout.LayoutParams paramaters = new LinearLayout.LayoutParams(-1, -2);
                paramaters.setMargins(0, margintop, 0, marginbottom);
                view.setLayoutParams(paramaters);
                return;
            }
            case 1: {
                int viewPos = holder.getPosition();
                final ItemState state = ((ItemState[]) this.extra)[viewPos];
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                View view = viewHolder.itemView;
                View header = viewHolder.header;
                ImageView indicator = viewHolder.indicator;
                IndeterminateCheckBox checkBox = viewHolder.checkbox;
                RecyclerView group = viewHolder.recyclerView;
                viewHolder.icon.setImageResource(state.getIcon());
                viewHolder.title.setText(state.getTitle());
                viewHolder.subtitle.setText(this.context.getText(R.string.nothing_found));
                // When the state is not visible, the row is dimmed to half opacity, its checkbox
                // and header are disabled, the arrow is hidden and the "nothing found" subtitle is
                // shown.
                viewHolder.subtitle.setVisibility(state.isVisible() ? View.GONE : View.VISIBLE);
                // The arrow rotates to 180 degrees when expanded and back to 0 when collapsed,
                // animated on every bind.
                indicator.animate().rotation((state.expanded) ? 180F : 0F);
                indicator.setVisibility(state.isVisible() ? View.VISIBLE : View.GONE);
                viewHolder.body.setVisibility(state.expanded ? View.VISIBLE : View.GONE);
                // The nested list is built the first time this holder is bound, with item
                // animations off, and again when a recycled holder shows another state.
                if (group.getAdapter() == null || ((ErasingSelectionAdapter) group.getAdapter()).items != state.controllers) {
                    group.setItemAnimator(null);
                    group.setLayoutManager(new LinearLayoutManager(this.context));
                    group.setAdapter(new ErasingSelectionAdapter(this.context, state.controllers, new BackendFactoryProvider(this, holder, 15, false)));
                }
                // combineStates sets the tri-state box. It gives true or false when all permitted
                // controllers agree, and null (indeterminate) when they differ or any result is
                // unknown.
                final Boolean stateTracker = combineStates(state);
                checkBox.setVisibility(state.isVisible() ? View.VISIBLE : View.GONE);
                checkBox.setEnabled(state.isVisible());
                checkBox.setState(stateTracker);
                checkBox.setOnClickListener(new ActionClickListener(this, viewHolder, state, 3));
                viewHolder.checkboxView.setOnClickListener(new ViewClickListener(10, viewHolder));
                header.setEnabled(state.isVisible());
                header.setOnClickListener(new FileClickListener(this, state, viewHolder, holder, 1));


                view.setAlpha(state.isVisible() ? 1f : 0.5f);

                // The top margin in dp is -5 for most rows, so rows overlap slightly, and 10 for
                // the first row. The last row also gets 75 dp at the bottom.
                int marginTop = -5;
                if (viewPos == 0) {
                    marginTop = 10;
                }
                int marginBottom = 0;
                if (viewPos == ((ItemState[]) this.extra).length - 1) {
                    marginBottom = AppHelpers.dpToPx(context, 75.0);

                }
                // marginTop is still in dp and is converted here. marginBottom was already
                // converted to pixels above.
                AppHelpers.setMargins(view, 0, AppHelpers.dpToPx(context, marginTop), 0, marginBottom);
                return;
            }
            default: {
                final ReportViewHolder viewHolder2 = (ReportViewHolder) holder;
                View rowView = viewHolder2.itemView;
                final SettingsReport context = (SettingsReport) this.context;
                final SettingsReport listener = (SettingsReport) this.extra;
                // An item is either a ReportData or a ReportSummary. Anything else leaves the
                // three text views showing what the recycled holder last held.
                final Object item = ((ArrayList) this.items).get(position);
                TextView textView3 = viewHolder2.subtitle;
                TextView textView4 = viewHolder2.title;
                TextView textView5 = viewHolder2.info;
                android.view.View checkboxView = viewHolder2.checkboxView;
                CheckBox checkBox2 = viewHolder2.checkbox;
                if (item instanceof ReportData) {
                    ReportData reportData = (ReportData) item;
                    // Full reports format their own date with this pattern, while summaries carry
                    // a ready date string.
                    textView4.setText(reportData.formatDate("yyyy.MM.dd HH:mm:ss", ""));
                    textView3.setText(reportData.name);
                    textView5.setText(context.getString(reportData.success ? R.string.success : R.string.canceled));
                    textView5.setTextColor(ColorCompat.getColor(context, reportData.success ? R.color.accentGreen : R.color.accentRed));
                } else if (item instanceof ReportSummary) {
                    ReportSummary reportSummary = (ReportSummary) item;
                    textView4.setText(reportSummary.date);
                    textView3.setText(reportSummary.title);
                    textView5.setText(context.getString(reportSummary.success ? R.string.success : R.string.canceled));
                    textView5.setTextColor(ColorCompat.getColor(context, reportSummary.success ? R.color.accentGreen : R.color.accentRed));
                }
                // While the SettingsReport action mode is active, the status text is hidden and
                // the selection checkbox is shown and enabled. Outside action mode it is the
                // reverse.
                textView5.setVisibility(listener.actionMode != null ? View.GONE : View.VISIBLE);
                // The checked state is read from selectedPositions on every bind, so selection is
                // tracked by position and restored when a row is rebound.
                checkBox2.setChecked(listener.selectedPositions.contains(position));
                checkBox2.setEnabled(listener.actionMode != null);
                checkBox2.setOnClickListener(new ReportItemClickListener(this, viewHolder2, position, 0));
                checkboxView.setVisibility(listener.actionMode != null ? View.VISIBLE : View.GONE);
                checkboxView.setOnClickListener(new ViewClickListener(12, viewHolder2));
                rowView.setOnClickListener(new ReportItemClickListener(this, viewHolder2, position, 1));
                rowView.setOnLongClickListener(new ReportItemLongClickListener(this, position, holder));
                // The first row gets 10 dp on top and the last row 75 dp below. A one-item list
                // gives that row both.
                AppHelpers.setMargins(viewHolder2.itemView, 0, AppHelpers.dpToPx(context, position == 0 ? 10.0 : 0.0), 0, (position == ((ArrayList) this.items).size() - 1) ? AppHelpers.dpToPx(context, 75.0) : 0);
                return;
            }
        }
    }

    @Override
    public ItemCounter onCreateViewHolder(ViewGroup group, int viewType) {
        switch (this.mode) {
            case 0: {
                // Each mode inflates its own row layout and holder type to match the cast in
                // onBindViewHolder. viewType is not consulted.
                return new LicenseGroupViewHolder(this.inflater.inflate(R.layout.myps_adapter_licenses, group, false));
            }
            case 1: {
                return new ItemViewHolder(this.inflater.inflate(R.layout.adapter_item_group, group, false));
            }
        }
        return new ReportViewHolder(this.inflater.inflate(R.layout.adapter_report_history, group, false));
    }
}
