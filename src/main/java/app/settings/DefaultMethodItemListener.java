/*
 * Handles a tap in the wipe-method list dialog. The tapped row's preset is stored as the default
 * method, the summary text and switch on the erasure settings screen are updated to match, and the
 * dialog is then dismissed.
 */
package app.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.support.CustomDialogBuilder;
import app.wipe.WipeOption;
import app.wipe.WipePresets;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.settings.SettingsErasure;

public final class DefaultMethodItemListener implements AdapterView.OnItemClickListener {
    public final CustomDialogBuilder dialog;
    public final SettingsErasure settings;
    public final SwitchMaterial defaultSwitch;
    public final TextView summary;

    public DefaultMethodItemListener(SettingsErasure settings, TextView textView, SwitchMaterial materialSwitch, CustomDialogBuilder customDialogBuilder) {
        this.settings = settings;
        this.summary = textView;
        this.defaultSwitch = materialSwitch;
        this.dialog = customDialogBuilder;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The list position indexes WipePresets.presets directly, so the dialog rows must stay in
        // the same order as that array; tapping row 2 stores presets[2].
        WipeOption algorithm = WipePresets.presets[position];
        this.settings.preferences.putObject(algorithm, "ishredder_default_method");
        // The chosen algorithm's label string is the only argument given to the
        // settings_desc_default_method_v2 format.
        String desc = String.format(this.settings.getString(R.string.settings_desc_default_method_v2), this.settings.getString(algorithm.algorithm.labelRes));
        this.summary.setText(desc);
        // The switch is turned on whatever its prior state, and only after the preset has been
        // stored.
        this.defaultSwitch.setChecked(true);
        this.dialog.dismissDialog();
    }
}
