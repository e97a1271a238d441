/*
 * Shows five scan groups (free space, files and folders, privacy, app cache and mounted devices),
 * each held by a DataSingleAdapter and joined in one DataAdapter inside a RecyclerView. onAttach
 * stores the host context, and onCreate needs it to build the adapters, so onAttach must run
 * first. onCreateView sets up the list and then starts a scan for each group through onGroupScan.
 * Each scan reports back through a listener that marks its group as scanning and later as scanned,
 * with its child items and header text. getSelectedData gathers the selections from every group,
 * and the adapter listener may be set before or after onCreate.
 */
package com.renneza.ishredder.screen.viewpager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.HeaderDecoration;
import com.renneza.ishredder.SearchListener;
import com.renneza.ishredder.Settings;
import com.renneza.ishredder.TinyDB;
import com.renneza.ishredder.screen.adapter.DataAdapter;
import com.renneza.ishredder.screen.adapter.DataSingleAdapter;
import com.renneza.ishredder.shredder.search.adapter.ChildItem;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;
import com.renneza.ishredder.shredder.search.data.cache.AppCache;
import com.renneza.ishredder.shredder.search.data.devices.Devices;
import com.renneza.ishredder.shredder.search.data.files.Files;
import com.renneza.ishredder.shredder.search.data.privacy.Privacy;
import com.renneza.ishredder.shredder.shred.adapters.SelectedData;

import java.util.ArrayList;

public class DataPage extends Fragment {
    /**
     * The attached host context, kept from onAttach; the searches started in onGroupScan are built
     * with it, while the adapters get the application context.
     */
    private Context context;
    /**
     * Reads the stored "skip_search" flag; each search except Devices receives its negation as the
     * first start argument.
     */
    private TinyDB tinyDB;

    private RecyclerView mRecyclerView;

    private DataAdapter mDataAdapter;
    private DataSingleAdapter.OnDataAdapterListener onDataAdapterListener;

    private void initRecyclerView(@NonNull LayoutInflater inflater) {
        mRecyclerView.addItemDecoration(new HeaderDecoration(inflater.inflate(R.layout.header_datapage, null), false, 1, 0));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setAdapter(mDataAdapter);

        // View.post runs the scans later on the UI thread, after onCreateView has returned and the
        // adapter is set, so the adapters exist when a search reports back.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                for (DataSingleAdapter adapter : mDataAdapter.getData())
                    onGroupScan(adapter);
            }
        });
    }

    /**
     * mDataAdapter is created in onCreate, so this must be called after onCreate; it returns an
     * empty list when no group has selected items.
     */
    public ArrayList<SelectedData> getSelectedData() {
        ArrayList<SelectedData> selectedData = new ArrayList<>();
        for (DataSingleAdapter adapter : mDataAdapter.getData())
            selectedData.addAll(adapter.getSelectedData());

        return selectedData;
    }

    /*
     * Overridden methods from Fragment
     */

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment keeps this instance, and so its adapters and scan results, across
        // configuration changes, and onCreate is not called again for it.
        setRetainInstance(true);

        // This local shadows the field: the adapters, drawables and TinyDB get the application
        // context rather than the attached one.
        Context context = this.context.getApplicationContext();
        tinyDB = new TinyDB(context);
        // The array order is the order in which DataAdapter receives the groups, and the order
        // walked by the scans and getSelectedData.
        DataSingleAdapter[] adapter = new DataSingleAdapter[5];

        adapter[0] = new DataSingleAdapter(context, new GroupItem(GroupItem.Type.freespace, new GroupItem.Header(ContextCompat.getDrawable(context, R.mipmap.freespace), getString(R.string.freespace)), false));
        adapter[1] = new DataSingleAdapter(context, new GroupItem(GroupItem.Type.file, new GroupItem.Header(ContextCompat.getDrawable(context, R.mipmap.folder), getString(R.string.files_and_folders)), false));
        adapter[2] = new DataSingleAdapter(context, new GroupItem(GroupItem.Type.privacy, new GroupItem.Header(ContextCompat.getDrawable(context, R.mipmap.privacy), getString(R.string.privacy)), false));
        adapter[3] = new DataSingleAdapter(context, new GroupItem(GroupItem.Type.cache, new GroupItem.Header(ContextCompat.getDrawable(context, R.mipmap.ic_cache), getString(R.string.appcache)), false));
        adapter[4] = new DataSingleAdapter(context, new GroupItem(GroupItem.Type.completeErase, new GroupItem.Header(ContextCompat.getDrawable(context, R.mipmap.complete_erase), getString(R.string.mounted_devices)), false));

        // A listener set before onCreate is passed on here; a later one is passed on by
        // setOnDataAdapterListener.
        for (DataSingleAdapter singleAdapter : adapter)
            singleAdapter.setOnDataAdapterListener(onDataAdapterListener);

        mDataAdapter = new DataAdapter(context, adapter);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_select_content_data, container, false);

        mRecyclerView = v.findViewById(R.id.mRecyclerView);
        initRecyclerView(inflater);

        return v;
    }

    /**
     * Builds one listener for this group, then picks the search by group type. advanced is true
     * when either the Ent or the Pro check passes, and it switches on the extra search options.
     * For example, without either, a completeErase group calls devices.start(true, false, false),
     * while freespace always calls start(true, true, true).
     */
    public void onGroupScan(DataSingleAdapter mAdapter) {
        GroupItem groupItem = mAdapter.getGroup();

        // The listener writes into the group shared with the adapter and then asks the adapter to
        // redraw that item.
        SearchListener.OnSearchListener listener = new SearchListener.OnSearchListener() {
            @Override
            public void onSearchStarted() {
                groupItem.setScanning();
                mAdapter.startGroupSearchAnimation(groupItem);
            }

            @Override
            public void onSearchFinished(ChildItem[] childItems, String message) {
                groupItem.setScanned();
                groupItem.setChildItems(childItems);
                groupItem.getGroupHeader().setHeaderText(message);
                mAdapter.updateItem(groupItem);
            }

            // A stopped search changes nothing, so the group keeps its scanning state and its old
            // children.
            @Override
            public void onSearchStopped() {
            }
        };

        boolean advanced = Settings.hasEnt(context) || Settings.hasPro(context);
        switch (groupItem.getType()) {
            case file:
                Files files = new Files(context);
                files.setOnSearchListener(listener);
                // With "skip_search" unset the default false gives true as the first argument;
                // storing true gives false.
                files.start(!tinyDB.getBoolean("skip_search", false),
                        true, advanced, advanced, advanced, advanced, advanced);
                break;
            case freespace:
            // Free space and mounted devices share the Devices search and differ only in the flags
            // passed to start.
            case completeErase:
                Devices devices = new Devices(context);
                devices.setOnSearchListener(listener);
                if (groupItem.getType() == GroupItem.Type.freespace)
                    devices.start(true, true, true);
                else
                    devices.start(true, advanced, false);
                break;
            case privacy:
                Privacy privacy = new Privacy(context);
                privacy.setOnSearchListener(listener);
                privacy.start(!tinyDB.getBoolean("skip_search", false), true, advanced, advanced, advanced, advanced, advanced, advanced, true);
                break;
            case cache:
                AppCache appCache = new AppCache(context);
                appCache.setOnSearchListener(listener);
                appCache.start(!tinyDB.getBoolean("skip_search", false));
                break;
        }
    }

    /*
     * Other methods
     */

    public void setOnDataAdapterListener(DataSingleAdapter.OnDataAdapterListener onDataAdapterListener) {
        // The listener is stored so that onCreate can hand it to adapters it has not built yet;
        // adapters that already exist get it here at once.
        this.onDataAdapterListener = onDataAdapterListener;
        if (mDataAdapter != null)
            for (DataSingleAdapter singleAdapter : mDataAdapter.getData())
                singleAdapter.setOnDataAdapterListener(onDataAdapterListener);
    }
}
