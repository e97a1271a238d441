/*
 * Page where the user picks a wipe method. It shares a ResultViewModel with its activity, where
 * lastResult is the chosen option and pendingResult a recommended one. The list adapter highlights
 * lastResult, and a separate recommended area is shown only when pendingResult is set.
 * MethodClickListener and MethodRadioListener write the choice back to lastResult and report it to
 * the activity found through getErasingHost.
 */
package app.selection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModelProvider;
import app.support2.TaggedHolder;
import app.brivotra.ui.DualAdapter;
import app.viewmodel.ResultViewModel;
import app.wipe.WipeOption;

import callbacks.MethodSelectionHost;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasing;

public class MethodsFragment extends Fragment {
    public ActivityErasing activity;
    public ResultViewModel viewModel;
    public DualAdapter adapter;
    public boolean pendingScroll = true;

    public final MethodSelectionHost getErasingHost() {
        // Only the instance the activity holds as methodsFragment gets its field set; for any
        // other instance the field stays null and null is returned.
        if (activity == null && getActivity() instanceof ActivityErasing) {
            ActivityErasing a = (ActivityErasing) getActivity();
            MethodsFragment owner = a.methodsFragment;
            if (owner != null) owner.activity = a;
        }
        return activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the attempt, so the scroll task is posted at most once per
        // fragment instance, even if finding the view fails.
        if (pendingScroll) {
            pendingScroll = false;
            // A missing view or scroll view throws inside the try and is swallowed.
            try {
                NestedScrollView scrollView = getView().findViewById(R.id.scrollView);
                scrollView.post(new androidx.activity.MainThreadTask(12, scrollView));
            } catch (Exception ignored) {}
        }
    }

    public final void bindRecommended(View view, WipeOption method) {
        ImageView icon = view.findViewById(R.id.icon);
        TextView title = view.findViewById(R.id.title);
        TextView subtitle = view.findViewById(R.id.subtitle);
        TextView cycles = view.findViewById(R.id.cycles);
        RadioButton rb = view.findViewById(R.id.radioButton);

        ((TextView) title).setText(requireContext().getString(method.algorithm.labelRes));
        subtitle.setText(method.edition.toString());
        cycles.setText(String.valueOf(method.cycles));

        // The icon opens the description dialog and the radio button selects the option.
        icon.setOnClickListener(new MethodClickListener(this, method, 0));
        WipeOption last = viewModel.lastResult;
        // Checked when the recommended option shares its algorithm object with the last chosen
        // one.
        rb.setChecked(last != null && method.algorithm == last.algorithm);
        rb.setOnClickListener(new MethodClickListener(this, method, 1));

        view.findViewById(R.id.mRecommendedMethodArea).setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the activity, so its results outlive this fragment's view
        // and are shared with other fragments of that activity.
        viewModel = (ResultViewModel) new ViewModelProvider(requireActivity(), new ViewModelProvider.NewInstanceFactory()).get(ResultViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.screen_erasing_methods, container, false);
        adapter = new DualAdapter(requireContext(), new TaggedHolder(this, rootView, 15, false));

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        // With no item animator, whole-range refreshes redraw rows without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        WipeOption last = viewModel.lastResult;
        // A stored choice is re-applied to the new adapter, refreshing the full option range.
        if (last != null) {
            DualAdapter selectionAdapter = adapter;
            selectionAdapter.selected = last;
            int length = ((WipeOption[]) selectionAdapter.items).length;
            selectionAdapter.observable.notifyRangeChanged(0, length);
        }

        WipeOption pending = viewModel.pendingResult;
        if (pending != null) {
            bindRecommended(rootView, pending);
        } else {
            rootView.findViewById(R.id.mRecommendedMethodArea).setVisibility(View.GONE);
        }
        return rootView;
    }
}
