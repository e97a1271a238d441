/*
 * Bottom sheet dialog that shows the pages of a SearchController as tabs, each page a
 * SliderSelectionFragment with its own FileSelectionAdapter over the shared page set. onCreate
 * sets the sheet style and takes the session and slider model from an activity-scoped
 * SliderViewModel. onViewCreated then dismisses the dialog if there is no session; otherwise it
 * wires the sort controls, reuses or creates one child fragment per page, and attaches the
 * ViewPager2 to the TabLayout. updateSubtitle shows the selected count for a page and sets the
 * header checkbox to all, none or partly selected.
 */
package app.slider;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.SelectionHost;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.projectstar.ishredder.android.standard.R;
import com.topjohnwu.widget.IndeterminateCheckBox;

import app.common.DelegateWrapper;
import app.contacts.Contact;
import app.fileselector.IconClickListener;
import app.viewmodel.StateViewModel;
import app.selection.FileSelectionAdapter;
import app.selection.SliderSelectionFragment;
import com.google.android.material.tabs.TabLayoutMediator;
import app.session.TabListener;
import app.support.TabFragmentAdapter;
import androidx.lifecycle.ViewModelProvider;
import app.tasks.TextHolder;
import compat.ColorCompat;
import media.AudioItem;
import media.ImageItem;
import media.VideoItem;
import search.Page;
import search.PageSet;
import search.SearchController;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import state.SliderModel;
import util.Checks;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SliderFragment extends BottomSheetDialogFragment {

    /**
     * Keeps child fragments and tab titles as parallel lists indexed by page position;
     * updateSubtitle and the tab strip read titles by that index.
     */
    public TabFragmentAdapter adapter;

    /**
     * Created in onCreate; its target is cast to SharedPreferences to read the stored sort
     * direction and sort field.
     */
    public DelegateWrapper prefs;

    public IndeterminateCheckBox checkbox;
    public BottomSheetBehavior sheetBehavior;
    public ViewPager2 pager;

    public SliderModel sliderModel;
    /**
     * Copied from the activity-scoped view model in onCreate; when it is null, onViewCreated
     * closes the dialog.
     */
    public SearchController erasingSession;
    public View sliderIndicator;

    public Toolbar header;

    @Override
    public void onStart() {
        super.onStart();
        if(getDialog() instanceof BottomSheetDialog) {
            BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
            // design_bottom_sheet is the container that BottomSheetDialog wraps the content in;
            // its behaviour controls peek height and dragging.
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                sheetBehavior = BottomSheetBehavior.from(bottomSheet);
                int orientation = requireContext().getResources().getConfiguration().orientation;
                if(sheetBehavior!=null){
                    int deviceHeight = requireContext().getResources().getDisplayMetrics().heightPixels;
                    // The sheet peeks at 60 percent of the screen height, so 2000 pixels gives
                    // 1200; onConfigurationChanged repeats this, so rotation recomputes it.
                    sheetBehavior.setPeekHeight((int) (deviceHeight * .6));
                }
                // Register the sheet callback only once
                SliderSheetCallback callback = new SliderSheetCallback(0, this);
                sheetBehavior.removeBottomSheetCallback(callback);
                sheetBehavior.addBottomSheetCallback(callback);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        header = view.findViewById(R.id.sliderHeader);

        sliderIndicator = view.findViewById(R.id.sliderIndicator);
        pager = view.findViewById(R.id.mSliderViewPager);
        checkbox = view.findViewById(R.id.sliderCheckbox);

        if(erasingSession == null){
            if (getDialog() instanceof BottomSheetDialog){
                BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
                boolean behaviorFlag = dialog.getBehavior().isHideable();
            }
            // With no session there are no pages to bind, so the dialog closes before any listener
            // or adapter is set up.
            dismiss();
            return;
        }

        sliderIndicator.setVisibility(View.VISIBLE);
        header.setTitle(erasingSession.getTitle());
        header.setBackgroundColor(ColorCompat.getColor(requireContext(), android.R.color.transparent));
        header.setNavigationOnClickListener(new SliderClickListener(this, 0));

        SearchController session = erasingSession;

        view.findViewById(R.id.sliderSortArea).setVisibility(View.VISIBLE);
        ImageView order = view.findViewById(R.id.sliderOrder);

        // A stored direction of 0 means ascending; the arrow icon is turned to 90 or 270 degrees
        // to show the direction.
        boolean isOrderAsc = ((SharedPreferences) prefs.target).getInt("files_select_order",0)==0;
        if(isOrderAsc){
            order.setRotation(90);
        } else {
            order.setRotation(270);
        }
        order.setOnClickListener(new IconClickListener(this, 7, order));

        LinearLayout orderArea = view.findViewById(R.id.sliderSort);
        TextView orderName = view.findViewById(R.id.sliderSortName);
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(requireContext(), R.style.AppTheme_PopupMenu_Dark), orderArea);

        // The first item of the first page picks the sort menu, so the session must hold at least
        // one page with at least one item here.
        Object o  = ((Page) session.pageSet.pages.get(0)).data.get(0);

        if(o instanceof File || o instanceof TextHolder || o instanceof AudioItem || o instanceof VideoItem || o instanceof ImageItem){
            popup.getMenuInflater().inflate(R.menu.menu_sort_file, popup.getMenu());
        } else if(o instanceof Contact){
            popup.getMenuInflater().inflate(R.menu.menu_sort_contact, popup.getMenu());
        } else {
            // Item types without a sort menu hide the whole sort area, and the popup stays empty.
            view.findViewById(R.id.sliderSortArea).setVisibility(View.GONE);
        }

        int order_type_i = ((SharedPreferences) prefs.target).getInt("files_select_sort",0);
        // The stored index is mapped through EnumHelper.values(4) before it is compared.
        int order_type = util.EnumHelper.values(4)[order_type_i];
        // The date and size labels need the matching item in the inflated menu; otherwise,
        // including when no menu was inflated, the label falls back to name.
        if(order_type == 2 && popup.getMenu().findItem(R.id.action_date)!=null){
            orderName.setText(getString(R.string.sort_date));
        } else if(order_type == 3  && popup.getMenu().findItem(R.id.action_size)!=null){
            orderName.setText(getString(R.string.sort_size));
        } else {
            orderName.setText(getString(R.string.sort_name));
        }
        popup.setOnMenuItemClickListener(new app.fileselector.SortMenuListener(this, orderName,1));
        orderArea.setOnClickListener(new app.fileselector.PopupClickListener(popup, 1));

        RelativeLayout checkboxView = view.findViewById(R.id.sliderCheckboxView);
        checkboxView.setOnClickListener(new SliderClickListener(this,1));
        checkbox.setOnClickListener(new SliderClickListener(this,2));

        // ---------------------------------------------------------------------------------------------

        adapter = new TabFragmentAdapter(this);

        // Child fragments that the FragmentManager restored after recreation are reused below
        // instead of adding duplicates.
        List<Fragment> fragments = getChildFragmentManager().getFragments();

        List<Page> pages = session.pageSet.pages;
        for (int position = 0; position < pages.size(); position++){
            SliderSelectionFragment fragment = null;
            // Takes the first SliderSelectionFragment not yet in the adapter, compared by
            // identity, so each restored fragment is bound to at most one page, in list order.
            for(Fragment currFragment: fragments){
                if(currFragment instanceof SliderSelectionFragment){
                    boolean isAdded = false;
                    for (Object addedFragment: adapter.fragments){
                        if (addedFragment == currFragment) {
                            isAdded = true;
                            break;
                        }
                    }
                    if(!isAdded){
                        fragment = (SliderSelectionFragment) currFragment;
                        break;
                    }
                }
            }
            if(fragment == null){
                fragment = new SliderSelectionFragment();
                Bundle bundle = new Bundle();
                // The key is the session id, an underscore and the page position, so page 2 of
                // session abc gets abc_2.
                bundle.putString("EXTRA_KEY",session.getId()+"_"+position);
                // Arguments can only be set while the state is not saved yet
                FragmentManager manager = fragment.isAdded() ? fragment.getParentFragmentManager() : null;
                if (manager != null && manager.isStateSaved()) {
                    Checks.fail("Fragment already added and state has been saved");
                    return;
                }
                fragment.setArguments(bundle);
            }
            // ---------------------------------------------------------------------------------------------
            Context context = requireContext();
            StateViewModel pageHolder = fragment.sliderViewModel;
            // A fragment that already has a view model is pointed at this session's page set and
            // position.
            if (pageHolder != null) {
                pageHolder.state = session.pageSet;
                pageHolder.index = position;
            }
            // Every pass, whether the fragment was reused or new, gets a fresh adapter over the
            // shared page set at this position, and restoreAdapter runs after the adapter is
            // assigned.
            fragment.adapter = new FileSelectionAdapter(context, session.pageSet, position, new SelectionHost(9, fragment));
            fragment.restoreAdapter();
            // ---------------------------------------------------------------------------------------------
            fragment.host = new SliderCallbacks(this);
            // The session title is cut out of the page title: session Photos and page Photos
            // Camera give the tab Camera, and a page titled like the session gives an empty tab
            // title.
            String title = pages.get(position).title.replace(erasingSession.getTitle(),"").trim();
            adapter.addFragment(fragment, title);
        }
        pager.setAdapter(adapter);
        // Two pages on each side of the current page stay created.
        pager.setOffscreenPageLimit(2);

        // ViewPager2's first child is its internal RecyclerView; turning off its nested scrolling
        // stops it from feeding scroll events into the bottom sheet.
        View recyclerView = pager.getChildAt(0);
        if(recyclerView instanceof RecyclerView) ((RecyclerView)recyclerView).setNestedScrollingEnabled(false);

        pager.registerOnPageChangeCallback(new paging.PageCallback(2,this));

        FrameLayout tabParent = view.findViewById(R.id.mSliderTabLayoutParent);
        TabLayout tabs = view.findViewById(R.id.mSliderTabLayout);

        // Up to three tabs share the width; with more, the tabs scroll horizontally.
        if(adapter.fragments.size()<=3){
            tabs.setTabMode(TabLayout.MODE_FIXED);
            tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        new TabLayoutMediator(tabs, pager, new SliderCallbacks(this)).attach();
        // Register the tab listener only once
        TabListener tabListener = new TabListener(1,this);
        tabs.removeOnTabSelectedListener(tabListener);
        tabs.addOnTabSelectedListener(tabListener);

        // The tab strip shows for several pages, or for a single page whose cut-down title is not
        // empty.
        tabParent.setVisibility(adapter.fragments.size()>1||(adapter.fragments.size()==1 && ((CharSequence) adapter.titles.get(0)).length()>0)?View.VISIBLE:View.GONE);
        if(adapter.fragments.size()>0)updateSubtitle(0);
    }

    public final void updateSubtitle(int index){
        // Returns quietly before onViewCreated has built the adapter, for an index past the last
        // tab, or when there is no session.
        if(adapter==null || index >= adapter.fragments.size() || erasingSession==null){
            return;
        }

        String title = adapter.titles.get(index).toString();

        String pattern = getString(R.string.x_of_y_selected);
        Integer selected = erasingSession.pageSet.getPageSelectedCount(index);
        PageSet pageSet = erasingSession.pageSet;
        // The total is the item count of the page at index, or 0 if the page set has no such page.
        Integer total = pageSet.hasPages()&&pageSet.pages.size()>index?((Page) pageSet.pages.get(index)).data.size():0;
        // The localised pattern receives the selected count and then the total, for example 3 and
        // 10.
        String subtitle = String.format(pattern, selected, total);
        if(!title.isEmpty()) {
            header.setSubtitle(subtitle +" ("+ title + ")");
        }else {
            header.setSubtitle(subtitle);
        }

        PageSet pageSet1 = erasingSession.pageSet;
        // Sets the tri-state checkbox: TRUE when the selected count reaches the page total, FALSE
        // when none are selected or there are no pages, and null (partial) otherwise. So 3 of 10
        // gives null, 10 of 10 gives TRUE, and an empty page with 0 selected gives TRUE, since 0
        // >= 0.
        Boolean state = pageSet1.hasPages()?(pageSet1.getPageSelectedCount(index)>=(pageSet1.hasPages()&&pageSet1.pages.size()>index?((Page) pageSet1.pages.get(index)).data.size():0)?Boolean.TRUE:(pageSet1.getPageSelectedCount(index)==0?Boolean.FALSE:null)):Boolean.FALSE;
        checkbox.setState(state);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if(sheetBehavior != null){
            int deviceHeight = requireContext().getResources().getDisplayMetrics().heightPixels;
            sheetBehavior.setPeekHeight((int) (deviceHeight * .6));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (Log.isLoggable("FragmentManager", Log.DEBUG)) {
            Log.d("FragmentManager", "Setting style and theme for DialogFragment " + this + " to 0, 2131952119");
        }
        // setStyle has to run before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.SheetDialog);
        prefs = new DelegateWrapper(requireContext(), null);
        // Scoped to the activity, so the fragment sees the session the activity stored; if no
        // model exists yet, NewInstanceFactory builds one with the no-argument constructor.
        SliderViewModel model = (SliderViewModel) new ViewModelProvider(requireActivity(), new ViewModelProvider.NewInstanceFactory()).get(SliderViewModel.class);
        erasingSession = model.erasingSession;
        sliderModel = model.sliderModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.activity_erasing_slider, container, false);
    }

}
