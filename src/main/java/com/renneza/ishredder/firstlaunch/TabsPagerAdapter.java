/*
 * Supplies the eight walkthrough pages to the pager in Firstlaunch, whose caption array and
 * indicator dots use the same positions. All fragments are created once in the constructor, and
 * getItem returns those same instances by position, so getCount is fixed at eight. The first page
 * inflates its own layout; pages two to eight share one layout and differ only in the picture each
 * puts into its image view.
 */
package com.renneza.ishredder.firstlaunch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.projectstar.ishredder.android.standard.R;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Position i holds page i + 1. A position outside 0 to 7 makes getItem throw
     * ArrayIndexOutOfBoundsException.
     */
    private final Fragment[] fragments;

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragments = new Fragment[]{new FirstlaunchPage1(), new FirstlaunchPage2(), new FirstlaunchPage3(), new FirstlaunchPage4(), new FirstlaunchPage5(),
                new FirstlaunchPage6(), new FirstlaunchPage7(), new FirstlaunchPage8()};
    }

    @Override
    public int getCount() {
        // Firstlaunch treats count - 1 as the final page and count - 2 as the last circle page, so
        // adding or removing pages shifts those checks.
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments[position];
    }

    /**
     * Opening page with its own layout and no picture set in code.
     */
    public static class FirstlaunchPage1 extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.layout_firstlaunch_page1, container, false);
        }
    }

    public static class FirstlaunchPage2 extends Fragment {
        /**
         * Picture shown on this page. Pages 3 to 8 repeat the same pattern, each with its own
         * picture.
         */
        private int resource = R.mipmap.firstlaunch_method;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated without attaching because the pager adds the returned view itself.
            View rootView = inflater.inflate(R.layout.layout_firstlaunch_page, container, false);

            ((ImageView) rootView.findViewById(R.id.image)).setImageResource(resource);

            return rootView;
        }
    }

    public static class FirstlaunchPage3 extends Fragment {
        /**
         * Picture for position 2, the page where Firstlaunch first fades in the circle row.
         */
        private int resource = R.mipmap.firstlaunch_freespace;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.layout_firstlaunch_page, container, false);

            ((ImageView) rootView.findViewById(R.id.image)).setImageResource(resource);

            return rootView;
        }
    }

    public static class FirstlaunchPage4 extends Fragment {
        private int resource = R.mipmap.firstlaunch_temp;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.layout_firstlaunch_page, container, false);

            ((ImageView) rootView.findViewById(R.id.image)).setImageResource(resource);

            return rootView;
        }
    }

    public static class FirstlaunchPage5 extends Fragment {
        private int resource = R.mipmap.firstlaunch_mounted;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.layout_firstlaunch_page, container, false);

            ((ImageView) rootView.findViewById(R.id.image)).setImageResource(resource);

            return rootView;
        }
    }

    public static class FirstlaunchPage6 extends Fragment {
        private int resource = R.mipmap.firstlaunch_files;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.layout_firstlaunch_page, container, false);

            ((ImageView) rootView.findViewById(R.id.image)).setImageResource(resource);

            return rootView;
        }
    }

    public static class FirstlaunchPage7 extends Fragment {
        private int resource = R.mipmap.firstlaunch_privacy;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.layout_firstlaunch_page, container, false);

            ((ImageView) rootView.findViewById(R.id.image)).setImageResource(resource);

            return rootView;
        }
    }

    public static class FirstlaunchPage8 extends Fragment {
        /**
         * Picture for the final position, where the next button leaves the walkthrough.
         */
        private int resource = R.mipmap.firstlaunch_report;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.layout_firstlaunch_page, container, false);

            ((ImageView) rootView.findViewById(R.id.image)).setImageResource(resource);

            return rootView;
        }
    }

}
