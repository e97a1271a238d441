/*
 * Drives a bottom sheet that shows one ChildItem as a tabbed ViewPager, with one FragmentRecycler
 * page per child object. display builds the pages, stores the outer DataSingleAdapter, group and
 * child, and opens the panel after a short delay; closePanel collapses it and drops the pages. As
 * each page's OnSlidingPageListener, it applies check changes to the child object's selection and
 * reports the size difference to the OnSlidingPanelListener. It then refreshes the row, the header
 * checkbox and the outer list entries. The header checkbox selects or clears every entry of the
 * page in view, tracked in currentVisibleAdapter.
 */
package com.renneza.ishredder.screen.viewpager.slidingpanelayout;

import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.MyViewPager;
import com.renneza.ishredder.Storage;
import com.renneza.ishredder.screen.SelectiveActivity;
import com.renneza.ishredder.screen.adapter.DataSingleAdapter;
import com.renneza.ishredder.shredder.search.adapter.ChildItem;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;
import com.renneza.ishredder.shredder.search.data.privacy.Music;
import com.renneza.ishredder.shredder.search.data.privacy.Photos;
import com.renneza.ishredder.shredder.search.data.privacy.Videos;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.util.ArrayList;

public class SlidingPanel implements FragmentRecyclerAdapter.OnSlidingPageListener {

    /**
     * Created on the constructing thread's looper; used only to post and cancel the delayed
     * opening.
     */
    private Handler mHandler = new Handler();
    private SelectiveActivity context;

    private SlidingUpPanelLayout mSlidingUpPanelLayout;
    private ImageView mClose;
    private CheckBox mCheckBox;
    private TextView mHeaderTitle;
    private TabLayout mTabLayout;
    private MyViewPager mViewPager;

    private SelectiveActivity.TabsPagerAdapter mAdapter;

    /**
     * Adapter of the page now on screen; the header checkbox acts on its child object.
     */
    private FragmentRecyclerAdapter currentVisibleAdapter;

    private ChildItem mChildItem;
    private GroupItem mGroupItem;
    private DataSingleAdapter mDataSingleAdapter;

    public SlidingPanel(SelectiveActivity context, View mSlidingPanelView) {
        this.context = context;

        mClose = mSlidingPanelView.findViewById(R.id.mClose);
        mCheckBox = mSlidingPanelView.findViewById(R.id.mCheckBox);
        mHeaderTitle = mSlidingPanelView.findViewById(R.id.mHeaderTitle);
        mTabLayout = mSlidingPanelView.findViewById(R.id.mTabLayoutSlidingViewPager);
        mViewPager = mSlidingPanelView.findViewById(R.id.mSlidingViewPager);
        mSlidingUpPanelLayout = mSlidingPanelView.findViewById(R.id.mSlidingUpPanelLayout);

        initSlidingUpPanelLayout();
    }

    private void initSlidingUpPanelLayout() {
        // The panel cannot be dragged by touch; it moves only through openPanel and closePanel.
        mSlidingUpPanelLayout.setTouchEnabled(false);

        mSlidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            // Remembers whether the panel last settled fully open, so an anchored stop after a
            // drag can pick the other state.
            private boolean wasEXPANDED = false;

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                switch (newState) {
                    case EXPANDED:
                        wasEXPANDED = true;
                        break;
                    case COLLAPSED:
                        wasEXPANDED = false;
                        break;
                    case ANCHORED:
                        // A drag that stopped at the anchor snaps to the opposite state
                        if (previousState == SlidingUpPanelLayout.PanelState.DRAGGING) {
                            if (wasEXPANDED)
                                closePanel();
                            else openPanel();
                        }
                        break;
                }
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Fetches the page's fragment from the pager adapter and takes its list adapter,
                // then syncs the header box without touching the outer list.
                currentVisibleAdapter = ((FragmentRecycler) mAdapter.getItem(mViewPager.getCurrentPage())).getAdapter();
                updateCheckBox(currentVisibleAdapter, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Builds one tab per page from the titles given to the pager adapter.
        mTabLayout.setupWithViewPager(mViewPager);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePanel();
            }
        });
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time this runs the click has already toggled the box, so checked means
                // the user asked to select all.
                if (mCheckBox.isChecked()) {
                    // Only the size not yet counted is reported. For example, a child size of 60
                    // with 20 already selected sends +40; with nothing selected it sends the full
                    // 60.
                    long selectedSize = 0;
                    if (currentVisibleAdapter.getChildObject().getSelectedItemCount() > 0) {
                        selectedSize = Storage.getSelectedItemSize(mChildItem.getType(), currentVisibleAdapter.getChildObject());
                    }
                    currentVisibleAdapter.getChildObject().selectAll();
                    onSlidingPanelListener.onChildChecked(Storage.getChildItemSize(mChildItem.getType(), currentVisibleAdapter.getChildObject()) - selectedSize);
                } else {
                    if (currentVisibleAdapter.getChildObject().getSelectedItemCount() > 0) {
                        // Sends the selected size as a negative change before clearing, since it
                        // can no longer be measured after unselectAll.
                        onSlidingPanelListener.onChildChecked(Storage.getSelectedItemSize(mChildItem.getType(), currentVisibleAdapter.getChildObject()) * -1);
                    }
                    currentVisibleAdapter.getChildObject().unselectAll();
                }
                // Rebinding every row makes each checkbox reflect the new selection; the header
                // box and outer list entries follow.
                currentVisibleAdapter.updateAll();
                updateCheckBox(currentVisibleAdapter, true);
            }
        });
    }

    private void openPanel() {
        mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    private void removeCurrent() {
        // Calls remove on the old pager adapter, then detaches it from the pager so the next
        // display starts with a new one.
        if (mAdapter != null) {
            mAdapter.remove();
        }
        mAdapter = null;
        mViewPager.setAdapter(null);
    }

    public interface OnSlidingPanelListener {
        void onChildChecked(long sizeChanged);
    }

    /**
     * Receives every selection size change. It is called without a null check, so it must be set
     * before any checkbox is used.
     */
    private OnSlidingPanelListener onSlidingPanelListener;


    private void updateCheckBox(FragmentRecyclerAdapter adapter, boolean notifyDataSetChanged) {
        // Checked only when every entry is selected; an empty child object counts as fully
        // selected, since 0 equals 0.
        mCheckBox.setChecked(adapter.getChildObject().getItemCount() == adapter.getChildObject().getSelectedItemCount());
        if (notifyDataSetChanged) {
            // Refreshes the child and group rows in the outer list so they can redraw after the
            // selection change.
            mDataSingleAdapter.updateItem(mChildItem);
            mDataSingleAdapter.updateItem(mGroupItem);
        }
    }


    /**
     * Wrapped as a Runnable so display can post it with a delay and closePanel can cancel it.
     */
    private Runnable openPanel = new Runnable() {
        @Override
        public void run() {
            openPanel();

        }
    };

    public void closePanel() {
        // Cancels an opening still pending from display, so a quick close is not followed by a
        // late open.
        mHandler.removeCallbacks(openPanel);
        mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        removeCurrent();
    }

    public void display(DataSingleAdapter mDataSingleAdapter, GroupItem mGroupItem, ChildItem mChildItem) {
        ArrayList<Fragment> fragment = new ArrayList<>();
        ArrayList<String> pager = new ArrayList<>();

        // One page per child object, each with its own adapter wired back to this panel; the tab
        // title is the child object's title.
        for (int i = 0; i < mChildItem.getChildData().length; i++) {
            FragmentRecycler mFragmentRecycler = new FragmentRecycler();
            mFragmentRecycler.createAdapter(context, mChildItem.getType(), mChildItem.getChildData()[i]);
            mFragmentRecycler.addOnSlidingPageListener(this);
            fragment.add(mFragmentRecycler);
            pager.add(mChildItem.getChildData()[i].getTitle());
            if (i == 0) {
                currentVisibleAdapter = mFragmentRecycler.getAdapter();
                // Passing false matters here: mDataSingleAdapter, mChildItem and mGroupItem are
                // assigned only further down.
                updateCheckBox(mFragmentRecycler.getAdapter(), false);
            }
        }

        mHeaderTitle.setText(mChildItem.getChildHeader().getHeaderTitle());
        // Tabs are shown only when there is more than one page.
        mTabLayout.setVisibility(fragment.size() > 1 ? View.VISIBLE : View.GONE);

        // Pages are managed by the activity's support fragment manager.
        mAdapter = new SelectiveActivity.TabsPagerAdapter(context.getSupportFragmentManager());
        mAdapter.setFragments(fragment, pager);
        mViewPager.setAdapter(mAdapter);

        this.mChildItem = mChildItem;
        this.mGroupItem = mGroupItem;
        this.mDataSingleAdapter = mDataSingleAdapter;

        // Drops any pending open or other queued message before scheduling a new open 200 ms
        // later.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(openPanel, 200);
    }

    public boolean isDragging() {
        return mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.DRAGGING;
    }

    public boolean isPanelOpen() {
        return mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED;
    }

    @Override
    public void onSlidingPageItemChecked(FragmentRecyclerAdapter adapter, ChildItem.ChildObject childObject, Object object, boolean isChecked) {
        // isChecked is the state the user asked for: the entry's size is added on select and
        // subtracted on unselect.
        if (isChecked) {
            childObject.select(object);
            onSlidingPanelListener.onChildChecked(Storage.getObjectSize(mChildItem.getType(), object));
        } else {
            childObject.unselect(object);
            onSlidingPanelListener.onChildChecked(Storage.getObjectSize(mChildItem.getType(), object) * -1);
        }
        // Rebinds the row so its checkbox shows the new selection, then syncs the header box and
        // outer list.
        adapter.updateItem(object);
        updateCheckBox(adapter, true);
    }

    @Override
    public void onSlidingPageItemClicked(GroupItem.Type type, Object object) {
        // Path strings and media structs are turned into a File and opened; other types, such as
        // contacts and cache, get no action.
        switch (type) {
            case file:
            case download:
            case appResidues:
            case emptyFolder:
            case whatsapp:
            case faceRecognize:
            case thumbnails:
            case apk:
                Storage.openFile(context, new File((String) object));
                break;
            case music:
                Music.Struct music = (Music.Struct) object;
                File musicFile = new File(music.getPath());
                Storage.openFile(context, musicFile);
                break;
            case videos:
                Videos.Struct videos = (Videos.Struct) object;
                File videosFile = new File(videos.getPath());
                Storage.openFile(context, videosFile);
                break;
            case photos:
                Photos.Struct photos = (Photos.Struct) object;
                File photosFile = new File(photos.getPath());
                Storage.openFile(context, photosFile);
                break;
        }
    }

    public void setOnSlidingPanelListener(OnSlidingPanelListener onSlidingPanelListener) {
        this.onSlidingPanelListener = onSlidingPanelListener;
    }

}
