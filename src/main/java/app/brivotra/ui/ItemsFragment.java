/*
 * Builds the licences tab's view and starts the licence request in the same call. The list,
 * progress and empty views are looked up first, the progress view is shown, the empty view is
 * hidden and loading is set true. Then a LicenseManager request is sent, and its answer goes to a
 * ResultHandler wrapping a DelegateWrapper that holds this fragment.
 */
package app.brivotra.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.LicenseManager;
import com.renneza.module.myps.activity.MYPSMain;

import app.common.DelegateWrapper;
import handlers.ResultHandler;

/**
 * The licences tab of MYPSMain: asks the account server for the user's licences; the answer comes
 * back grouped by product through DelegateWrapper.updateAdapter, one row per product.
 */
public class ItemsFragment extends Fragment {
    public MYPSMain listener;
    public boolean loading;
    public RecyclerView recyclerView;
    public View progressView;
    public View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myps_fragment_items, container, false);
        // The cast throws ClassCastException when the host activity is not MYPSMain.
        this.listener = (MYPSMain) requireActivity();
        this.recyclerView = view.findViewById(R.id.itemsRecyclerView);
        this.progressView = view.findViewById(R.id.itemsProgress);
        this.emptyView = view.findViewById(R.id.itemsEmpty);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.recyclerView.setItemAnimator(null);
        this.progressView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.loading = true;
        // The request is sent on every onCreateView, so a recreated view asks the server again.
        new LicenseManager(requireContext()).fetchLicenseList(true, new ResultHandler(0, new DelegateWrapper(12, this)));
        return view;
    }
}
