/*
 * Shows one list page whose rows come from a MoreInfoAdapter passed in through setAdapter, and
 * reports row taps to an optional listener. The listener gets the adapter's ChildData and the
 * tapped position. setAdapter must be called before onActivityCreated, because that callback
 * attaches the adapter to the list and registers this fragment as the click handler.
 */
package com.renneza.ishredder.SelectData;

import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.renneza.ishredder.R;
import com.renneza.ishredder.SearchMethods.Adapters.ChildData;

public class DisplayFragment extends ListFragment implements AdapterView.OnItemClickListener {
    private MoreInfoAdapter adapter;

    private OnListItemClickedListener onListItemClickedListener;

    public DisplayFragment() {

    }

    /**
     * Delegates to the adapter's image loader, so the adapter must already be set.
     */
    public void clearCache() {
        adapter.imageLoader.clearCache();
    }

    @Override
    public MoreInfoAdapter getListAdapter() {
        return adapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no layout is inflated, and the fragment has no view.
        if (container == null) {
            return null;
        } else {
            return inflater.inflate(R.layout.fragment_listview, container, false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (onListItemClickedListener != null) {
            // The receiver gets the adapter's whole ChildData plus the row index, not the row
            // object itself.
            onListItemClickedListener.OnListItemClick(adapter.getChildData(), position);
        }
    }

    /**
     * Only stores the adapter; it reaches the list in onActivityCreated, so a later call does not
     * change the list on its own.
     */
    public void setAdapter(MoreInfoAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnListItemClickedListener(OnListItemClickedListener onListItemClickedListener) {
        this.onListItemClickedListener = onListItemClickedListener;
    }

    /**
     * Implemented by the host to react to taps on a row.
     */
    public interface OnListItemClickedListener {
        void OnListItemClick(ChildData adapterData, int position);
    }
}
