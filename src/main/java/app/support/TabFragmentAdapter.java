/*
 * Supplies ViewPager2 pages from fragments added in advance, keeping a title for each at the same
 * index. The constructors bind it to a parent fragment's child manager and lifecycle or to an
 * activity; MYPSMain sets mode 1, the others 0, yet both modes read the same list.
 */
package app.support;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.brivotra.ui.BaseActivity;
import app.slider.SliderFragment;

import com.renneza.module.myps.activity.MYPSMain;

import java.util.ArrayList;

public final class TabFragmentAdapter extends FragmentStateAdapter {
    public final ArrayList fragments;
    public final int mode;
    public final ArrayList titles;

    public TabFragmentAdapter(SliderFragment fragment) {
        super(fragment.getChildFragmentManager(), fragment.getLifecycle());
        mode = 0;
        titles = new ArrayList();
        fragments = new ArrayList();
    }

    public TabFragmentAdapter(BaseActivity appCompatActivity) {
        super(appCompatActivity);
        mode = 0;
        titles = new ArrayList();
        fragments = new ArrayList();
    }

    public TabFragmentAdapter(MYPSMain appCompatActivity) {
        super(appCompatActivity);
        mode = 1;
        titles = new ArrayList();
        fragments = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        switch (mode) {
            case 0:
                return fragments.size();
            default:
                return fragments.size();
        }
    }

    @Override
    public final Fragment createFragment(int position) {
        switch (mode) {
            case 0:
                return (Fragment) fragments.get(position);
            default:
                return (Fragment) fragments.get(position);
        }
    }
    
    /**
     * Appends to both lists in step; no notify method is called, so additions made after the pager
     * read the count are not announced.
     */
    public void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }
}
