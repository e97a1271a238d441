/*
 * Handles the two buttons of the recommended-method row. Action 0 shows the method's description
 * in a dialog, and any other action makes it the selected wipe method. Selecting updates the
 * adapter's highlighted option, stores the choice in the shared view model and tells the erasing
 * activity.
 */
package app.selection;

import android.view.View;

import app.support.CustomDialogBuilder;
import app.brivotra.ui.DualAdapter;
import app.wipe.WipeOption;

import callbacks.MethodSelectionHost;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasing;

public final class MethodClickListener implements View.OnClickListener {
    public final int action; // 0=info, 1=select
    public final MethodsFragment fragment;
    public final WipeOption method;

    public MethodClickListener(MethodsFragment fragment, WipeOption method, int action) {
        this.action = action; this.fragment = fragment; this.method = method;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                CustomDialogBuilder b = new CustomDialogBuilder(fragment.requireContext());
                b.setTitle(fragment.requireContext().getString(method.algorithm.labelRes));
                b.setMessageRes(method.descriptionRes);
                b.setPositiveButton(fragment.getString(R.string.ok), null);
                b.show();
                break;
            }
            default: {
                MethodsFragment frag = fragment;
                DualAdapter adapter = frag.adapter;
                if (adapter != null) {
                    adapter.selected = method;
                    int length = ((WipeOption[]) adapter.items).length;
                    // The change is sent for the full option range, from 0 to length, not only the
                    // clicked row.
                    adapter.observable.notifyRangeChanged(0, length);
                }
                // Stored even when the adapter is null, so the choice is kept in the
                // activity-scoped view model when the view is recreated.
                frag.viewModel.lastResult = method;
                MethodSelectionHost host = frag.getErasingHost();
                // Without a bound activity the choice stays local and no host is told.
                if (host != null) ((ActivityErasing) host).onMethodSelected(method);
                break;
            }
        }
    }
}
