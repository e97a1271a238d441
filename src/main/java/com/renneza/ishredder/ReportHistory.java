/*
 * Shows the saved reports as a list, opens one on tap, and lets the user select rows and delete
 * them. onCreate builds the TinyDB store, reads the "savekey_reports" list into mReports and wraps
 * it in ReportPanelAdapter. A long press starts a contextual action mode. Its callback and the
 * adapter's click listeners share the remove list of selected positions and the mActionMode field.
 * Deleting rewrites the stored list and installs a fresh adapter, because the adapter keeps its
 * own array copy of the reports.
 */
package com.renneza.ishredder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.utility.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ReportHistory extends BaseActivity {
    private RecyclerView mRecyclerView;
    private ReportPanelAdapter adapter;
    private TinyDB tinyDB;
    private Toolbar mToolbar;
    private ArrayList<Object> mReports;
    private ActionMode mActionMode;

    /**
     * Adapter positions selected for deletion while the action mode is active; the list is emptied
     * when the mode ends. Elements are boxed Integers, so remove(Integer) deletes by value.
     */
    private ArrayList<Integer> remove = new ArrayList<>();

    private void initOnCreate() {
        mRecyclerView = findViewById(R.id.mRecyclerView);

        initRecyclerView();
    }

    /**
     * Reads every stored Report from TinyDB and hands the list to the adapter, so tinyDB must
     * already be set, as onCreate ensures.
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, the full rebinds done when selection mode starts or ends redraw
        // rows at once instead of animating them.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setNestedScrollingEnabled(false);

        mReports = tinyDB.getListObject("savekey_reports", Report.class);
        adapter = new ReportPanelAdapter(this, mReports);
        mRecyclerView.setAdapter(adapter);
    }

    private void setToolbar() {
        mToolbar = findViewById(R.id.mToolbar);
        // The bar keeps only the up arrow enabled below, and onOptionsItemSelected turns that
        // arrow into finish().
        mToolbar.setTitle("");

        setSupportActionBar(mToolbar);
        final ActionBar actionbar = getSupportActionBar();

        if (actionbar != null) {
            actionbar.setDisplayShowHomeEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before initOnCreate because initRecyclerView reads the report list through it;
        // setContentView must also precede every findViewById.
        tinyDB = new TinyDB(this);

        setContentView(R.layout.activity_report_history);
        initOnCreate();
        setToolbar();
    }

    /**
     * The extra carries an index into the stored list, not the report itself.
     */
    public void onItemClick(Integer position) {
        Intent i = new Intent(ReportHistory.this, ReportDisplay.class);
        i.putExtra("Report", position);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mRecyclerView.setVisibility(mReports.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            // The inflated menu holds the delete and select-all items handled in
            // onActionItemClicked.
            inflater.inflate(R.menu.menu_action_mode, menu);

            mode.setTitle(getResources().getString(R.string.delete_reports_title));
            // remove already holds the long-pressed row when the mode starts, so the count here
            // begins at 1.
            mode.setSubtitle(remove.size() + " " + getResources().getString(R.string.elements));

            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    if (!remove.isEmpty()) {
                        new CustomDialog(ReportHistory.this)
                                .setTitle(R.string.delete_reports_title)
                                .setMessage(String.format(Locale.getDefault(), getString(R.string.delete_reports), remove.size()))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Positions are sorted ascending and removed from the
                                        // highest down, so no removal shifts an index still to be
                                        // removed; e.g. selection {1, 3} on [a,b,c,d] removes d,
                                        // then b, leaving [a,c].
                                        Collections.sort(remove);

                                        for (int i = remove.size() - 1; i >= 0; i--) {
                                            // The int cast picks List.remove(int index); passing
                                            // the Integer would call remove(Object) and search for
                                            // an equal element instead.
                                            mReports.remove((int) remove.get(i));
                                        }

                                        tinyDB.putListObject("savekey_reports", mReports);

                                        // The adapter holds an array snapshot, so a new one is
                                        // needed for the rows to show the shortened list.
                                        adapter = new ReportPanelAdapter(ReportHistory.this, mReports);
                                        mRecyclerView.setAdapter(adapter);

                                        // Finishing the mode runs onDestroyActionMode, which
                                        // clears the selection and updates the list visibility.
                                        mode.finish();
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null)
                                .show();
                    }
                    return true;
                case R.id.action_select_all:
                    // Works as a toggle: when every row is already selected the selection is
                    // emptied, otherwise it becomes every position from 0 to count-1.
                    if (remove.size() == adapter.getItemCount()) {
                        remove.clear();
                    } else {
                        remove.clear();
                        for (int i = 0; i < adapter.getItemCount(); i++) {
                            remove.add(i);
                        }
                    }
                    mode.setSubtitle(remove.size() + " " + getResources().getString(R.string.elements));
                    // Rebinding every row refreshes each checkbox from the remove list.
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    return true;
                default:
                    return false;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mActionMode = null;
            remove.clear();
            // With mActionMode now null, a full rebind restores the status text and turns the
            // checkboxes back to unclickable.
            adapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(mReports.isEmpty() ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * How a row looks depends on whether mActionMode is set, so any change of mode must be
     * followed by a rebind.
     */
    private class ReportPanelAdapter extends RecyclerView.Adapter<ReportPanelAdapter.ViewHolder> {
        private Context context;
        private Object[] mReports;
        private LayoutInflater mInflater;

        private ReportPanelAdapter(Context context, ArrayList<Object> reports) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
            this.mReports = reports.toArray();
        }

        @Override
        public int getItemCount() {
            return mReports.length;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            Report report = (Report) mReports[position];

            holder.title.setText(report.getStartTime());
            holder.subtitle.setText(report.getId());
            holder.info.setText(context.getString(report.isSuccess() ? R.string.success : R.string.canceled));

            // In selection mode the status text gives way to the end area and the checkbox becomes
            // usable; outside it the checkbox cannot be toggled.
            holder.info.setVisibility(mActionMode != null ? View.GONE : View.VISIBLE);
            // The checked state comes from the remove list, not from the view, so a recycled row
            // shows the right state for its new position.
            holder.checkBox.setChecked(remove.contains(position));
            holder.checkBox.setEnabled(mActionMode != null);
            holder.checkBox.setClickable(mActionMode != null);

            holder.end.setVisibility(mActionMode != null ? View.VISIBLE : View.GONE);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActionMode != null) {
                        // The position is read at click time instead of using the bound position.
                        // It is kept boxed so that remove.remove(i) deletes the value i, not the
                        // element at index i.
                        Integer i = holder.getAdapterPosition();
                        if (remove.contains(i)) {
                            remove.remove(i);
                            holder.checkBox.setChecked(false);
                        } else {
                            remove.add(i);
                            holder.checkBox.setChecked(true);
                        }
                        mActionMode.setSubtitle(remove.size() + " " + getString(R.string.elements));
                    } else {
                        onItemClick(holder.getAdapterPosition());
                    }
                }
            };

            holder.checkBox.setOnClickListener(listener);
            holder.itemView.setOnClickListener(listener);
            holder.end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the end area reach the checkbox only while it is clickable, that is
                    // in selection mode, where performClick runs the shared toggle listener.
                    if (holder.checkBox.isClickable()) {
                        holder.checkBox.performClick();
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mActionMode == null) {
                        // The row is selected before the mode starts so the first subtitle counts
                        // it. notifyDataSetChanged then rebinds every row into selection mode.
                        remove.add(holder.getAdapterPosition());
                        mActionMode = mToolbar.startActionMode(mActionModeCallback);
                        notifyDataSetChanged();
                    } else {
                        // During selection, a long press toggles the row like a tap.
                        holder.itemView.performClick();
                    }
                    return true;
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.adapter_report_history_row, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView title;
            private TextView subtitle;
            private TextView info;
            private RelativeLayout end;
            private CheckBox checkBox;

            private ViewHolder(View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.title_row);
                subtitle = itemView.findViewById(R.id.subtitle_row);
                info = itemView.findViewById(R.id.info_row);
                end = itemView.findViewById(R.id.end);
                checkBox = itemView.findViewById(R.id.mCheckBox);
            }
        }
    }
}
