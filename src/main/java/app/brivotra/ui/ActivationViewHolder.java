/*
 * Holds the three views of one activation row. Each is looked up once by id when the holder is
 * built. DualAdapter in its activation mode then fills the number and device texts and attaches
 * the delete listener on every bind without searching again.
 */
package app.brivotra.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.projectstar.ishredder.android.standard.R;

import recycler.ItemCounter;

public final class ActivationViewHolder extends ItemCounter {
    public final TextView activationNrView;
    public final TextView activationDeviceView;
    public final AppCompatImageView deleteButton;

    public ActivationViewHolder(View view) {
        super(view);
        this.activationNrView = (TextView) view.findViewById(R.id.activationNr);
        this.activationDeviceView = (TextView) view.findViewById(R.id.activationDevice);
        this.deleteButton = (AppCompatImageView) view.findViewById(R.id.activationDelete);
    }
}
