package paging;

import androidx.viewpager2.widget.ViewPager2;

import app.slider.SliderFragment;

/** Shows the selection count of the page the item slider turned to. */
public final class PageCallback extends ViewPager2.OnPageChangeCallback {

    public final int kind;
    public final SliderFragment fragment;

    public PageCallback(int kind, SliderFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.updateSubtitle(position);
    }
}
