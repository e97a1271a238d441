package com.renneza.ishredder;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.renneza.ishredder.deletion.EraseMethods;

/**
 * Lists every EraseMethods.all entry. Binding a row also writes that entry's enabled flag from the
 * edition and upgrades, so the flags are current only for rows that have been bound.
 */
public class MethodsAdapter extends BaseAdapter implements ListAdapter {
    public static final String CURRENT_METHODS_SAVE_KEY = "current_selected_method";
    /**
     * This is the same array instance as EraseMethods.all, so changes from Methods.resetAll show
     * up here.
     */
    private EraseMethods.EraseMethod[] eraseMethods = EraseMethods.all;
    private Context context;
    private TinyDB tinyDB;
    private boolean showCheckBox;

    public MethodsAdapter(Context context, boolean showCheckBox) {
        this.context = context;
        this.showCheckBox = showCheckBox;
        this.tinyDB = new TinyDB(context);
    }

    /**
     * legacy true locks the entry. It clears enabled, greys the row and disables its checkbox.
     */
    private void disableView(View v, final int position, boolean legacy) {
        eraseMethods[position].enabled = !legacy;
        v.setBackgroundResource(legacy ? (R.color.group_background_disabled) : R.drawable.button_group);
        ((AppCompatCheckBox) v.findViewById(R.id.checkbox)).setEnabled(!legacy);
    }

    @Override
    public EraseMethods.EraseMethod getItem(int pos) {
        return eraseMethods[pos];
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public int getCount() {
        return eraseMethods.length;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        View v = view;
        // A recycled row keeps its old listeners and states, so everything is set again below.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.adapter_methods_group2, null);
        }

        TextView title = v.findViewById(R.id.tf_title);
        TextView info = v.findViewById(R.id.tf_info);
        ImageView icon = v.findViewById(R.id.icon);
        final AppCompatCheckBox checkBox = v.findViewById(R.id.checkbox);
        Methods.setAppCompatCheckBoxColors(checkBox, ContextCompat.getColor(context, R.color.darker_gray), ContextCompat.getColor(context, R.color.colorAccent));

        title.setText(context.getResources().getString(eraseMethods[position].name));
        info.setText(String.valueOf(eraseMethods[position].cycles));

        // Locks are matched by name resource, not position. Enterprise locks csec_itsg06,
        // bsi_2011_vs, ncsc_tg_025, nzsit_402 and bruce_schneier unless the military upgrade is
        // present. Any unknown package locks nothing.
        if (MyApplication.getOriginalPackageName(context).equals(MyApplication.ENTERPRISE_PACKAGE_NAME)) {
            if (eraseMethods[position].name == R.string.csec_itsg06
                    || eraseMethods[position].name == R.string.bsi_2011_vs
                    || eraseMethods[position].name == R.string.ncsc_tg_025
                    || eraseMethods[position].name == R.string.nzsit_402
                    || eraseMethods[position].name == R.string.bruce_schneier) {
                if (MyApplication.hasMilitaryUpgrade(context)) {
                    disableView(v, position, false);
                } else {
                    disableView(v, position, true);
                }
            } else {
                disableView(v, position, false);
            }
        } else if (MyApplication.getOriginalPackageName(context).equals(MyApplication.PROFESSIONAL_PACKAGE_NAME)) {
            if (eraseMethods[position].name == R.string.csec_itsg06
                    || eraseMethods[position].name == R.string.bsi_2011_vs
                    || eraseMethods[position].name == R.string.ncsc_tg_025
                    || eraseMethods[position].name == R.string.nzsit_402
                    || eraseMethods[position].name == R.string.bruce_schneier
                    || eraseMethods[position].name == R.string.afssi
                    || eraseMethods[position].name == R.string.bsiTL
                    || eraseMethods[position].name == R.string.dodECE
                    || eraseMethods[position].name == R.string.ism) {
                if (MyApplication.hasMilitaryUpgrade(context)) {
                    disableView(v, position, false);
                } else {
                    if (MyApplication.hasEnterpriseUpgrade(context)) {
                        if (eraseMethods[position].name == R.string.csec_itsg06
                                || eraseMethods[position].name == R.string.bsi_2011_vs
                                || eraseMethods[position].name == R.string.ncsc_tg_025
                                || eraseMethods[position].name == R.string.nzsit_402
                                || eraseMethods[position].name == R.string.bruce_schneier) {
                            disableView(v, position, true);
                        } else {
                            disableView(v, position, false);
                        }
                    } else {
                        disableView(v, position, true);
                    }
                }
            } else {
                disableView(v, position, false);
            }
        } else if (MyApplication.getOriginalPackageName(context).equals(MyApplication.STANDARD_PACKAGE_NAME)) {
            if (eraseMethods[position].name == R.string.csec_itsg06
                    || eraseMethods[position].name == R.string.bsi_2011_vs
                    || eraseMethods[position].name == R.string.ncsc_tg_025
                    || eraseMethods[position].name == R.string.nzsit_402
                    || eraseMethods[position].name == R.string.bruce_schneier
                    || eraseMethods[position].name == R.string.renneza
                    || eraseMethods[position].name == R.string.afssi
                    || eraseMethods[position].name == R.string.bsiTL
                    || eraseMethods[position].name == R.string.dodECE
                    || eraseMethods[position].name == R.string.renneza
                    || eraseMethods[position].name == R.string.ism
                    || eraseMethods[position].name == R.string.nato
                    || eraseMethods[position].name == R.string.dodSSD
                    || eraseMethods[position].name == R.string.usar
                    || eraseMethods[position].name == R.string.navso_rll
                    || eraseMethods[position].name == R.string.gutmann) {
                if (MyApplication.hasMilitaryUpgrade(context)) {
                    disableView(v, position, false);
                } else {
                    if (MyApplication.hasEnterpriseUpgrade(context)) {
                        if (eraseMethods[position].name == R.string.csec_itsg06
                                || eraseMethods[position].name == R.string.bsi_2011_vs
                                || eraseMethods[position].name == R.string.ncsc_tg_025
                                || eraseMethods[position].name == R.string.nzsit_402
                                || eraseMethods[position].name == R.string.bruce_schneier) {
                            disableView(v, position, true);
                        } else {
                            disableView(v, position, false);
                        }
                    } else {
                        if (MyApplication.hasProfessionalUpgrade(context)) {
                            if (eraseMethods[position].name == R.string.csec_itsg06
                                    || eraseMethods[position].name == R.string.bsi_2011_vs
                                    || eraseMethods[position].name == R.string.ncsc_tg_025
                                    || eraseMethods[position].name == R.string.nzsit_402
                                    || eraseMethods[position].name == R.string.bruce_schneier
                                    || eraseMethods[position].name == R.string.afssi
                                    || eraseMethods[position].name == R.string.bsiTL
                                    || eraseMethods[position].name == R.string.dodECE
                                    || eraseMethods[position].name == R.string.ism) {
                                disableView(v, position, true);
                            } else {
                                disableView(v, position, false);
                            }
                        } else {
                            disableView(v, position, true);
                        }
                    }
                }
            } else {
                disableView(v, position, false);
            }
        } else {
            disableView(v, position, false);
        }

        if (showCheckBox) {
            // Re-enabled after disableView, so a locked row's checkbox still takes clicks and
            // leads to the pro dialog.
            checkBox.setEnabled(true);
            checkBox.setChecked(eraseMethods[position].selected);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (eraseMethods[position].enabled) {
                        boolean currentSelected = eraseMethods[position].selected;
                        boolean selected = !currentSelected;

                        // Besides clearing the selections, this also resets enabled to true and
                        // triggers a rebind that recomputes it.
                        Methods.resetAll(MethodsAdapter.this);

                        eraseMethods[position].selected = selected;
                        // Written on unselect as well as select.
                        tinyDB.putInt(CURRENT_METHODS_SAVE_KEY, position);
                        checkBox.setChecked(selected);
                        Methods.updateCheckBox(context);
                    } else {
                        MyApplication.openProDialog(MethodsAdapter.this.context, eraseMethods[position].name);
                        // Undoes the tick the click just made on a locked row.
                        checkBox.setChecked(false);
                    }
                }
            });
        } else {
            // Zero width hides the checkbox in read-only mode.
            checkBox.getLayoutParams().width = 0;
            checkBox.setEnabled(false);
        }

        icon.setColorFilter(eraseMethods[position].enabled ? ContextCompat.getColor(context, R.color.tintChildIcons)
                : ContextCompat.getColor(context, R.color.group_background_disabled_circle));
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choose button is hidden when the list shows no checkboxes.
                Methods.infoDialog(context, MethodsAdapter.this, position, !showCheckBox);
            }
        });

        return v;
    }
}
