/*
 * Serves one RecyclerView in either of two modes, fixed by the constructor used. Mode 0 lists
 * account activations from an ArrayList and marks the one matching the stored current activation.
 * Mode 1 lists the wipe presets array, with a radio button per method. Every override switches on
 * mode, and the Object-typed fields items, manager and selected are cast to that mode's types, so
 * the pairing set by the constructor must hold. Row clicks go to listener objects that receive
 * this adapter, and notifyRemoved lets them announce a removed activation row.
 */
package app.brivotra.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.AppHelpers;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.LicenseManager;

import app.fileselector.IconClickListener;
import app.fileselector.RowClickListener;
import app.fileselector.ViewClickListener;
import app.license.LicenseActivity;
import app.license.LicenseTier;
import app.selection.MethodRadioListener;
import app.selection.MethodViewHolder;
import app.support2.TaggedHolder;
import app.license3.Activation;
import app.license3.CheckActivation;
import app.wipe.WipeOption;
import app.wipe.WipePresets;
import compat.ColorCompat;

import java.util.ArrayList;
import java.util.Locale;

import recycler.ItemAdapter;
import recycler.ItemCounter;

public final class DualAdapter extends ItemAdapter {
    public final int mode;
    /**
     * A LicenseManager in mode 0; a LicenseTier in mode 1, where its rank decides which methods
     * can be chosen.
     */
    public final Object manager;
    public final Context context;
    public final LayoutInflater inflater;
    public final Object items;
    public final Object callback;
    /**
     * The current CheckActivation in mode 0, or the chosen WipeOption in mode 1, where the
     * constructor leaves it null.
     */
    public Object selected;
    // Mode 0: the listed activations, the adapter told of a removal and the card's row listener.
    public ArrayList activations;
    public DualAdapter listAdapter;
    public RowClickListener clickListener;

    /**
     * Mode 0 constructor. items and activations refer to the same list, and the adapter records
     * itself as listAdapter.
     */
    public DualAdapter(Context context, ArrayList arrayList, RowClickListener rowClickListener) {
        super();
        this.mode = 0;
        this.manager = new LicenseManager(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = arrayList;
        this.callback = rowClickListener;
        this.activations = arrayList;
        this.listAdapter = this;
        this.clickListener = rowClickListener;
        // A NullPointerException while reading the stored activation leaves selected null. No row
        // then gets the this-device mark, and every row shows its delete button.
        try {
            this.selected = ((LicenseManager) this.manager).settings.getActivation();
        } catch (NullPointerException e) {
            this.selected = null;
        }
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                return ((ArrayList) this.items).size();
            default:
                return ((WipeOption[]) this.items).length;
        }
    }

    @Override
    public final void onBindViewHolder(ItemCounter itemCounter, int position) {
        switch (this.mode) {
            case 0:
                ActivationViewHolder activationViewHolder = (ActivationViewHolder) itemCounter;
                Activation activation = (Activation) ((ArrayList) this.items).get(position);
                CheckActivation checkActivation = (CheckActivation) this.selected;
                // A row counts as this device only when a current activation exists and its id
                // equals the row's id. In that case the device label gets the this-device suffix
                // and delete is hidden.
                boolean isThisDevice = checkActivation != null && checkActivation.getActivationId().equals(activation.getId());
                TextView textView = activationViewHolder.activationNrView;
                View view = activationViewHolder.deleteButton;
                // Numbering is one-based, so position 0 shows "1." and position 4 shows "5.".
                textView.setText(String.format(Locale.getDefault(), "%d.", Integer.valueOf(position + 1)));
                TextView deviceView = activationViewHolder.activationDeviceView;
                String deviceName = activation.getDeviceName();
                deviceView.setText(isThisDevice ? deviceName + " (" + this.context.getString(R.string.myps_this_device) + ")" : deviceName);
                // 0 and 8 are View.VISIBLE and View.GONE, so the current device's row has no
                // visible delete button. The listener is still attached below.
                view.setVisibility(!isThisDevice ? 0 : 8);
                view.setOnClickListener(new IconClickListener(this, 3, activation));
                return;
            default:
                MethodViewHolder methodViewHolder = (MethodViewHolder) itemCounter;
                Context context = this.context;
                // Each method row reads its label resource, edition and cycle count from the
                // preset option at this position.
                WipeOption option = ((WipeOption[]) this.items)[position];
                methodViewHolder.title.setText(context.getString(option.algorithm.labelRes));
                methodViewHolder.subtitle.setText(option.edition.toString());
                methodViewHolder.cycles.setText(String.valueOf(option.cycles));
                methodViewHolder.icon.setOnClickListener(new MethodRadioListener(this, option, 0));
                RadioButton radioButton = methodViewHolder.radioButton;
                // A method is enabled only when the license rank is at least the edition's level.
                // For example, rank 1 against level 2 disables the radio, dims the content to 0.5
                // alpha and shows the badge.
                radioButton.setEnabled(((LicenseTier) this.manager).rank >= option.edition.level);
                WipeOption wipeOption = (WipeOption) this.selected;
                // Being checked requires the row to be enabled, so a selected method above the
                // current rank never shows as checked.
                radioButton.setChecked(radioButton.isEnabled() && wipeOption != null && wipeOption.algorithm == option.algorithm);
                radioButton.setOnClickListener(new MethodRadioListener(this, option, 1));
                methodViewHolder.content.setAlpha(((LicenseTier) this.manager).rank >= option.edition.level ? 1.0f : 0.5f);
                TextView badge = methodViewHolder.proBadge;
                // 4 is View.INVISIBLE, so a hidden badge keeps its space. Level 2 and above get
                // the yellow style; lower levels get the green one.
                badge.setVisibility(((LicenseTier) this.manager).rank >= option.edition.level ? 4 : 0);
                badge.setBackgroundResource(option.edition.level >= 2 ? R.drawable.view_mil_round : R.drawable.view_pro_round);
                badge.setTextColor(ColorCompat.getColor(context, option.edition.level >= 2 ? R.color.accentYellow : R.color.accentGreen));
                int padding = AppHelpers.dpToPx(context, 7.0d);
                badge.setPadding(padding, padding, padding, padding);
                badge.setOnClickListener(new ViewClickListener(8, this));
                // The divider is hidden only on the last row.
                methodViewHolder.border.setVisibility(position != ((WipeOption[]) this.items).length - 1 ? 0 : 8);
                View itemView = methodViewHolder.itemView;
                // The background is picked by position. A single row gets the shape rounded at top
                // and bottom; otherwise the first, last and middle rows get their own shapes. With
                // 3 presets, positions 0, 1 and 2 use top, middle and bottom.
                itemView.setBackgroundResource(position == 0 ? ((WipeOption[]) this.items).length == 1 ? R.drawable.item_top_bottom : R.drawable.item_top : position == ((WipeOption[]) this.items).length - 1 ? R.drawable.item_bottom : R.drawable.item_middle);
                // Every row gets 16 dp side margins. Only the last row also gets an 81.5 dp bottom
                // margin.
                AppHelpers.setMargins(itemView, AppHelpers.dpToPx(context, 16.0d), 0, AppHelpers.dpToPx(context, 16.0d), position == ((WipeOption[]) this.items).length - 1 ? AppHelpers.dpToPx(context, 81.5d) : 0);
                return;
        }
    }

    @Override
    public final ItemCounter onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type is ignored; the mode alone chooses the layout and holder, matching the
        // casts in onBindViewHolder.
        switch (this.mode) {
            case 0:
                return new ActivationViewHolder(this.inflater.inflate(R.layout.myps_adapter_activations, viewGroup, false));
            default:
                return new MethodViewHolder(this.inflater.inflate(R.layout.adapter_item_method, viewGroup, false));
        }
    }

    /**
     * Mode 1 constructor. It leaves activations, listAdapter, clickListener and selected unset.
     */
    public DualAdapter(Context context, TaggedHolder taggedHolder) {
        super();
        this.mode = 1;
        this.items = WipePresets.presets;
        this.context = context;
        this.callback = taggedHolder;
        this.inflater = LayoutInflater.from(context);
        this.manager = LicenseActivity.getTier(context);
    }

    /**
     * This only signals the removal. The caller removes the item from the list first, so that
     * getItemCount agrees with what RecyclerView expects.
     */
    public final void notifyRemoved(int position) {
        notifyItemRemoved(position);
    }
}
