/*
 * Tab listener for the item slider. It refreshes the fragment's subtitle for the tab's position
 * when a tab is selected or reselected, and does nothing when a tab is unselected.
 */
package app.session;

import com.google.android.material.tabs.TabLayout;

import app.slider.SliderFragment;

/** Shows the selection count of the tab the user picked in the item slider. */
public final class TabListener implements TabLayout.OnTabSelectedListener {

    public final int kind;
    public final SliderFragment fragment;

    public TabListener(int kind, SliderFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragment.updateSubtitle(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        fragment.updateSubtitle(tab.getPosition());
    }

    /**
     * Two listeners are equal when they hold the same fragment instance, compared by identity.
     * hashCode uses the fragment's identity hash to match.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof TabListener && ((TabListener) obj).fragment == fragment;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(fragment);
    }
}
