package app.selection;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.x0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.recyclerviewfastscroll.FastScroller;

import search.PageSet;
import slider.SliderController;
import support.ModelProvider;
import support.ScrollerUtils;
import app.viewmodel.StateViewModel;

/**
 * Shows one page of a PageSet. The page set, index and scroll state live in a StateViewModel keyed
 * per slider.
 */
public class SliderSelectionFragment extends Fragment {
    public RecyclerView recyclerView;
    public FileSelectionAdapter adapter;
    public SliderController host;
    public StateViewModel sliderViewModel;

    @Override
    public final void B() {
        // Scroll state is saved only when the list, its layout manager and the view model all
        // exist.
        F = true;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            StateViewModel stateViewModel = this.sliderViewModel;
            if (stateViewModel != null) {
                Parcelable state = this.recyclerView.getLayoutManager().s0();
                stateViewModel.savedState = state;
            }
        }
    }

    public final void restoreAdapter() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            FileSelectionAdapter fileSelectionAdapter = this.adapter;
            if (fileSelectionAdapter != null) {
                recyclerView.setAdapter(fileSelectionAdapter);

                this.recyclerView.f0(0);

                RecyclerView recyclerView2 = this.recyclerView;

                if (recyclerView2 != null && recyclerView2.getLayoutManager() != null) {
                    StateViewModel stateViewModel = this.sliderViewModel;
                    if (stateViewModel != null) {
                        Parcelable savedState = stateViewModel.savedState;
                        // The saved state is applied once and then cleared, so a later restore
                        // does not jump back to an old position.
                        if (savedState != null) {
                            this.recyclerView.getLayoutManager().r0(savedState);
                            this.sliderViewModel.savedState = null;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void v(Bundle savedInstanceState) {
        super.v(savedInstanceState);
        // Without an EXTRA_KEY argument no view model is obtained, so w builds no adapter and the
        // list stays empty.
        if (this.h != null && this.h.containsKey("EXTRA_KEY")) {
            StringBuilder keyBuilder = new StringBuilder().append("slider_").append(this.h.getString("EXTRA_KEY"));
            StringBuilder builder = keyBuilder;
            String sliderKey = builder.toString();
            // Each slider gets its own model. For example, EXTRA_KEY "photos" uses the key
            // "slider_photos".
            StateViewModel singleton = (StateViewModel) new ModelProvider(this.J()).get(StateViewModel.class, sliderKey);
            this.sliderViewModel = singleton;
        }
    }

    @Override
    public final View w(LayoutInflater inflater, ViewGroup container) {
        View inflated = inflater.inflate(R.layout.screen_slider_selection, container, false);

        FileSelectionAdapter adapter = this.adapter;
        // The adapter is built only once, from the model's page set and index. It is reused when
        // the view is recreated.
        if (adapter == null) {
            StateViewModel viewModel = this.sliderViewModel;
            if (viewModel != null && viewModel.pageSet != null) {
                Context context = this.j();
                StateViewModel viewModel2 = this.sliderViewModel;
                PageSet state = viewModel2.pageSet;
                int index = viewModel2.index;
                if (viewModel2 != null) {
                    viewModel2.pageSet = state;
                    viewModel2.index = index;
                }

                adapter = new FileSelectionAdapter(context, state, index, new x0_2(9, this));
                this.adapter = adapter;
            }
        }

        this.recyclerView = inflated.findViewById(R.id.recyclerView);
        // With no item animator, rebinding after selection changes shows at once.
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setLayoutManager(new LinearLayoutManager());

        RecyclerView recyclerView = this.recyclerView;

        restoreAdapter();

        adapter = this.adapter;
        if (adapter != null) {
            // The list stays hidden while a sort is pending, that is, while sortTask is set.
            // cancelTasks clears that field.
            boolean hide = adapter.sortTask != null;
            recyclerView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }

        FastScroller scroller = inflated.findViewById(R.id.fastScroller);
        ScrollerUtils.attach(recyclerView, scroller);
        return inflated;
    }

    @Override
    public final void x() {
        // Stops the adapter's sort, flags its load task and dismisses its dialog.
        F = true;
        FileSelectionAdapter fileSelectionAdapter = this.adapter;
        if (fileSelectionAdapter != null) {
            fileSelectionAdapter.cancelTasks();
        }
    }

    @Override
    public final void y() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            StateViewModel stateViewModel = this.sliderViewModel;
            if (stateViewModel != null) {
                // Scroll state is saved before the adapter is detached, so restoreAdapter can
                // return to the same position.
                Parcelable state = this.recyclerView.getLayoutManager().s0();
                stateViewModel.savedState = state;
            }
        }
        F = true;
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            recyclerView2.setAdapter(null);
        }
    }
}
