/*
 * Spinner listener that stores the chosen free-space percentage in the max_free_space_progress
 * preference. selectItem runs first on every selection. On the first real pick it removes the
 * leading placeholder entry and moves the selection back by one. onItemSelected then reads the
 * entry at the adjusted position, strips any percent sign and saves the number.
 */
package app.settings;

import android.view.View;
import android.widget.AdapterView;

import app.support.SpinnerAdapter;
import com.renneza.ishredder.activity.settings.SettingsErasure;

public final class MaxSpaceSelectionListener implements AdapterView.OnItemSelectedListener {
    public final SpinnerAdapter adapter;
    public final SettingsErasure settings;
    /**
     * Position in the adapter's items list after any placeholder removal. onItemSelected reads
     * this value, not the raw position.
     */
    public int selectedPosition;

    public MaxSpaceSelectionListener(SettingsErasure settings, SpinnerAdapter spinnerAdapter) {
        this.selectedPosition = 0;
        this.settings = settings;
        this.adapter = spinnerAdapter;
    }

    public final void selectItem(AdapterView adapterView, View view, int position, long id) {
        this.selectedPosition = position;
        boolean changed = false;
        // Position 0 skips the placeholder handling. If that entry does not parse as a number, the
        // catch in onItemSelected drops it.
        if (position > 0) {
            try {
                SpinnerAdapter spinnerAdapter = (SpinnerAdapter) adapterView.getAdapter();
                // The first entry is a placeholder that is dropped on the first real selection
                if (!spinnerAdapter.initialized) {
                    spinnerAdapter.initialized = true;
                    spinnerAdapter.items.remove(0);
                    spinnerAdapter.notifyDataSetChanged();
                    changed = true;
                }
                if (changed) {
                    // Removing the first item shifts every entry up one place. A pick at position
                    // 3 now means index 2, so both the stored position and the spinner selection
                    // move back by one.
                    int newPosition = position - 1;
                    this.selectedPosition = newPosition;
                    adapterView.setSelection(newPosition);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        selectItem(adapterView, view, position, id);
        // Only String entries are parsed. Entries of any other type are ignored and nothing is
        // saved.
        if (this.adapter.items.get(this.selectedPosition) instanceof String) {
            try {
                String progress = (String) this.adapter.items.get(this.selectedPosition);
                // For example, "50%" becomes "50" and is stored as 50. A value that still fails to
                // parse is dropped by the catch.
                if (progress.contains("%")) progress = progress.replace("%", "");
                int progressInt = Integer.parseInt(progress);
                this.settings.preferences.putInt2(progressInt, "max_free_space_progress");
            } catch (Throwable ignored) {
            }
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
