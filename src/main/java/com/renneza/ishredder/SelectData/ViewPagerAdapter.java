package com.renneza.ishredder.SelectData;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * The pages of the sliding panel: one DisplayFragment per page with its tab title. The pages are
 * rebuilt on every notifyDataSetChanged, so a cleared and refilled adapter shows the new pages.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<DisplayFragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addItem(DisplayFragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public void clear() {
        fragments.clear();
        titles.clear();
    }

    @NonNull
    @Override
    public DisplayFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
