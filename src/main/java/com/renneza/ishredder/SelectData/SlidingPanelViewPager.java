/*
 * Hosts DisplayFragment pages in a ViewPager with swiping turned off, with a tab strip of custom
 * tab views above it. Callers add pages with addPage and then call update, which refreshes the
 * pager adapter and redraws the tabs. reset clears every page's image cache and empties the
 * adapter. onCreateView must run before the other methods, because it creates the pager, the tabs
 * and the adapter.
 */
package com.renneza.ishredder.SelectData;

import android.content.res.Resources;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renneza.ishredder.R;
import com.renneza.ishredder.Utility;
import com.renneza.ishredder.utility.view.CustomViewPager;

public class SlidingPanelViewPager extends Fragment {
    private TabLayout tabLayout;
    public CustomViewPager viewPager;

    private ViewPagerAdapter adapter;

    /**
     * Running total of tab widths in pixels, used to decide whether the tabs fill the screen.
     */
    private int maxWidth = 0;

    private void drawHeader() {
        // With a single page the strip is hidden and unlinked from the pager.
        if (adapter.getCount() == 1) {
            tabLayout.setVisibility(View.GONE);
            tabLayout.setupWithViewPager(null);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            // Reset before measuring, because setHeader adds to it.
            maxWidth = 0;

            setHeader(0);
        }
    }

    /**
     * A sizeWidth of 0 measures each tab at its natural width; a positive value gives every tab
     * that width.
     */
    private void setHeader(int sizeWidth) {
        // Linking the pager recreates the tabs from the adapter's page titles, so the custom views
        // are set again below.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.tablayout_tab, tabLayout, false);
            TextView tabTitle = relativeLayout.findViewById(R.id.tab_title);
            tabTitle.setText(adapter.getPageTitle(i));
            // The view with id left is hidden on the last tab only.
            if (i == tabLayout.getTabCount() - 1) {
                relativeLayout.findViewById(R.id.left).setVisibility(View.GONE);
            }

            ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();

            if (sizeWidth == 0) {
                int measure = Utility.measure(relativeLayout);
                maxWidth += measure;
                layoutParams.width = measure;
                relativeLayout.setLayoutParams(layoutParams);
            } else {
                maxWidth += sizeWidth;
                layoutParams.width = sizeWidth;
                relativeLayout.setLayoutParams(layoutParams);
            }

            // A null tab makes setCustomView throw; the exception is printed and the loop moves
            // on.
            try {
                tab.setCustomView(relativeLayout);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // Tabs narrower in total than the screen are rebuilt once at equal widths. For example,
        // 1080 px and 3 tabs gives 360 px each.
        if (sizeWidth == 0 && maxWidth < Resources.getSystem().getDisplayMetrics().widthPixels && tabLayout.getTabCount() > 0) {
            int width = Resources.getSystem().getDisplayMetrics().widthPixels / tabLayout.getTabCount();
            maxWidth = 0;

            // The pager is unlinked first so the second pass starts from freshly created tabs.
            tabLayout.setupWithViewPager(null);
            // A positive width skips this block in the nested call, so the rebuild happens once.
            setHeader(width);
        }
    }

    public void addPage(DisplayFragment fragment, String title) {
        adapter.addItem(fragment, title);
    }

    public void clearCache() {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Clears the image loader cache of each page's adapter.
            adapter.getItem(i).clearCache();
        }
    }

    public ViewPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_viewpager, container, false);
        viewPager = view.findViewById(R.id.pager);
        tabLayout = view.findViewById(R.id.tabs);
        // Swiping between pages is turned off.
        viewPager.setPagingEnabled(false);

        adapter = new ViewPagerAdapter(getChildFragmentManager());

        // Attaches the empty adapter to the pager.
        reset();

        return view;
    }

    public void reset() {
        // Caches are cleared while the old pages are still in the adapter, before clear drops
        // them.
        clearCache();
        adapter.clear();
        // Setting the adapter again makes the pager rebuild from the now empty list.
        viewPager.setAdapter(adapter);
    }

    public void update() {
        // Refreshing the pager first gives the tab strip the new page count and titles.
        adapter.notifyDataSetChanged();
        drawHeader();
    }

    public void updatePageAdapter() {
        // Refreshes only the visible page's list.
        adapter.getItem(viewPager.getCurrentItem()).getListAdapter().notifyDataSetChanged();
    }
}
