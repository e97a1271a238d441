package app.slider;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import slider.SliderController;

/** Titles the item slider's tabs and keeps its subtitle and check box in step with the pages. */
public final class SliderCallbacks implements TabLayoutMediator.TabConfigurationStrategy, SliderController {

    public final SliderFragment fragment;

    public SliderCallbacks(SliderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.setText((CharSequence) fragment.adapter.titles.get(position));
    }

    @Override
    public void onSelectionChanged(int index) {
        if (fragment.pager != null && fragment.pager.getCurrentItem() == index) {
            fragment.updateSubtitle(index);
        }
    }
}
