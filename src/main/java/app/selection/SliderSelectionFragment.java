/*
 * Shows one page of a PageSet in a RecyclerView with a fast scroller. The FileSelectionAdapter is
 * built from a StateViewModel scoped to the activity and keyed by the EXTRA_KEY argument. The view
 * model carries the page set and index across fragment recreation. It also holds the layout
 * manager's saved scroll state, which is written in onPause and onDestroyView and used once in
 * restoreAdapter. The adapter outlives the view: onDestroyView detaches it and onDestroy cancels
 * its tasks.
 */
package app.selection;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.SelectionHost;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.recyclerviewfastscroll.FastScroller;

import search.PageSet;
import slider.SliderController;
import androidx.lifecycle.ViewModelProvider;
import support.ScrollerUtils;
import app.viewmodel.StateViewModel;

public class SliderSelectionFragment extends Fragment {
    public RecyclerView recyclerView;
    public FileSelectionAdapter adapter;
    public SliderController host;
    public StateViewModel sliderViewModel;

    @Override
    public void onPause() {
        super.onPause();
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            StateViewModel stateViewModel = this.sliderViewModel;
            if (stateViewModel != null) {
                Parcelable state = this.recyclerView.getLayoutManager().onSaveInstanceState();
                stateViewModel.savedState = state;
            }
        }
    }

    /**
     * Needs the layout manager already set on the list, because restoring the saved state goes
     * through it.
     */
    public final void restoreAdapter() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            FileSelectionAdapter fileSelectionAdapter = this.adapter;
            if (fileSelectionAdapter != null) {
                recyclerView.setAdapter(fileSelectionAdapter);

                // The list first jumps to the top. A saved state, if present, then overrides that
                // position and is cleared so it is applied only once.
                this.recyclerView.scrollToPosition(0);

                RecyclerView recyclerView2 = this.recyclerView;

                if (recyclerView2 != null && recyclerView2.getLayoutManager() != null) {
                    StateViewModel stateViewModel = this.sliderViewModel;
                    if (stateViewModel != null) {
                        Parcelable savedState = stateViewModel.savedState;
                        if (savedState != null) {
                            this.recyclerView.getLayoutManager().onRestoreInstanceState(savedState);
                            this.sliderViewModel.savedState = null;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without EXTRA_KEY no view model is made, onCreateView builds no adapter and the list
        // stays empty.
        if (getArguments() != null && getArguments().containsKey("EXTRA_KEY")) {
            // EXTRA_KEY "photos" gives the key "slider_photos". Fragments in the same activity
            // with the same key get the same view model instance and so share its state.
            StringBuilder keyBuilder = new StringBuilder().append("slider_").append(getArguments().getString("EXTRA_KEY"));
            StringBuilder builder = keyBuilder;
            String sliderKey = builder.toString();
            StateViewModel singleton = (StateViewModel) new ViewModelProvider(requireActivity(), new ViewModelProvider.NewInstanceFactory()).get(sliderKey, StateViewModel.class);
            this.sliderViewModel = singleton;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflated = inflater.inflate(R.layout.screen_slider_selection, container, false);

        FileSelectionAdapter adapter = this.adapter;
        // A retained fragment reuses its adapter. Otherwise an adapter is built only when the view
        // model already holds a page set.
        if (adapter == null) {
            StateViewModel viewModel = this.sliderViewModel;
            if (viewModel != null && viewModel.state != null) {
                Context context = requireContext();
                StateViewModel viewModel2 = this.sliderViewModel;
                PageSet state = viewModel2.state;
                int index = viewModel2.index;
                if (viewModel2 != null) {
                    viewModel2.state = state;
                    viewModel2.index = index;
                }

                adapter = new FileSelectionAdapter(context, state, index, new SelectionHost(9, this));
                this.adapter = adapter;
            }
        }

        this.recyclerView = inflated.findViewById(R.id.recyclerView);
        // The default item animator is removed.
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        RecyclerView recyclerView = this.recyclerView;

        // This runs after the layout manager is set, because restoreAdapter needs it to restore
        // the scroll state.
        restoreAdapter();

        adapter = this.adapter;
        if (adapter != null) {
            // While a sort is pending, the list stays hidden; otherwise it is shown.
            boolean hide = adapter.sortTask != null;
            recyclerView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }

        FastScroller scroller = inflated.findViewById(R.id.fastScroller);
        ScrollerUtils.attach(recyclerView, scroller);
        return inflated;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FileSelectionAdapter fileSelectionAdapter = this.adapter;
        if (fileSelectionAdapter != null) {
            // Cancelling here stops handler work, sorting and the scan dialog from outliving the
            // fragment.
            fileSelectionAdapter.cancelTasks();
        }
    }

    @Override
    public void onDestroyView() {
        RecyclerView recyclerView = this.recyclerView;
        // The scroll state is saved before super.onDestroyView, while the view still exists.
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            StateViewModel stateViewModel = this.sliderViewModel;
            if (stateViewModel != null) {
                Parcelable state = this.recyclerView.getLayoutManager().onSaveInstanceState();
                stateViewModel.savedState = state;
            }
        }
        super.onDestroyView();
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            // Detaching lets the RecyclerView unregister from the retained adapter.
            recyclerView2.setAdapter(null);
        }
    }
}
