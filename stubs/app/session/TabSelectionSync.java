package app.session;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Stand-in for the tab mediator's tab listener of the material library (private there): a tab
 * the user selects turns the pager to its page.
 */
public final class TabSelectionSync implements TabLayout.OnTabSelectedListener {
    public final int kind;
    public final ViewPager2 viewPager;

    public TabSelectionSync(int kind, ViewPager2 viewPager) {
        this.kind = kind;
        this.viewPager = viewPager;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition(), true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
