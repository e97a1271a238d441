/*
 * Handles clicks in the method list rows. Action 0 shows the option's description dialog, and any
 * other action selects the option if the clicked view is enabled. The selection path reaches the
 * owning MethodsFragment and its root view through the adapter's TaggedHolder callback, updates
 * the view model and the recommended radio button, and tells the erasing activity.
 */
package app.selection;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import app.support.CustomDialogBuilder;
import app.support2.TaggedHolder;
import app.brivotra.ui.DualAdapter;
import app.wipe.WipeOption;

import callbacks.MethodSelectionHost;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasing;

public final class MethodRadioListener implements View.OnClickListener {
    public final int action; // 0=info, 1=select
    public final DualAdapter adapter;
    public final WipeOption method;

    public MethodRadioListener(DualAdapter adapter, WipeOption method, int action) {
        this.action = action; this.adapter = adapter; this.method = method;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                Context context = adapter.context;
                CustomDialogBuilder b = new CustomDialogBuilder(context);
                b.setTitle(context.getString(method.algorithm.labelRes));
                b.setMessageRes(method.descriptionRes);
                b.setPositiveButton(context.getString(R.string.ok), null);
                b.show();
                break;
            }
            default: {
                // A disabled view ignores the click entirely, leaving the selection and the view
                // model unchanged.
                if (v.isEnabled()) {
                    adapter.selected = method;
                    int length = ((WipeOption[]) adapter.items).length;
                    // The whole option range is refreshed, so both the old and the new selected
                    // rows redraw.
                    adapter.observable.notifyRangeChanged(0, length);
                    TaggedHolder holder = (TaggedHolder) adapter.callback;
                    WipeOption selected = (WipeOption) adapter.selected;
                    MethodsFragment frag = (MethodsFragment) holder.secondary;
                    frag.viewModel.lastResult = selected;
                    RadioButton rb = (RadioButton) ((View) holder.primary).findViewById(R.id.radioButton);
                    WipeOption pending = frag.viewModel.pendingResult;
                    // The recommended radio is checked only when the pending option has the same
                    // algorithm object as the new choice, so picking any other option unchecks it.
                    rb.setChecked(pending != null && selected != null && pending.algorithm == selected.algorithm);
                    MethodSelectionHost erasingHost = frag.getErasingHost();
                    if (erasingHost != null) ((ActivityErasing) erasingHost).onMethodSelected(selected);
                }
                break;
            }
        }
    }
}
