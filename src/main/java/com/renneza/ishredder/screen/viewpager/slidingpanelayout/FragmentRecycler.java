/*
 * Hosts one page of the sliding panel: a vertical RecyclerView showing the list held by a
 * FragmentRecyclerAdapter. The adapter is built outside the fragment lifecycle by createAdapter.
 * That call must come before addOnSlidingPageListener and before the view is created, since both
 * use mAdapter directly.
 */
package com.renneza.ishredder.screen.viewpager.slidingpanelayout;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.search.adapter.ChildItem;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;

public class FragmentRecycler extends Fragment {

    private Context context;
    private FragmentRecyclerAdapter mAdapter;

    private void initRecyclerView(View v) {
        RecyclerView mRecyclerView = v.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // With no item animator, rows rebound after a check toggle change in place instead of
        // running the default change animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void addOnSlidingPageListener(FragmentRecyclerAdapter.OnSlidingPageListener listener) {
        mAdapter.setOnSlidingPageListener(listener);
    }

    public void clear() {
        // The null check lets clear run even if createAdapter was never called.
        if (mAdapter != null) mAdapter.clear();
    }

    public void createAdapter(Context context, GroupItem.Type type, ChildItem.ChildObject childObject) {
        this.mAdapter = new FragmentRecyclerAdapter(context, type, childObject);
    }

    public FragmentRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the layout manager built in onCreateView, which runs after attach.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_select_slider_content, container, false);
        initRecyclerView(v);
        return v;
    }

}
