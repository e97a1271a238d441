package com.renneza.ishredder;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.deletion.EraseMethods;
import com.renneza.ishredder.deletion.SelectedData;

/**
 * Screen for picking an erase method. The selection lives in the selected flags of the static
 * EraseMethods.all array, which MethodsAdapter shares. Every toggle runs resetAll first, so at
 * most one entry is selected at a time.
 */
public class Methods extends MyApplication {
    private SingletonApplication database;
    private MethodsAdapter adapter;
    private boolean buttonEnabled = false;
    private boolean ignoreFirst = true;

    /**
     * Returns the index of the first selected method, or -1 if none is selected. Unlike currentID,
     * it has no stored fallback, so summary can tell that no method was chosen.
     */
    public int num() {
        for (int i = 0; i < EraseMethods.all.length; i++) {
            if (EraseMethods.all[i].selected) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds one extra row for the given method above the list, drawn in the accent colour.
     */
    private void createRecommendedMethod(int id) {
        LinearLayout r = findViewById(R.id.recommended_method);
        final View outerView = LayoutInflater.from(this).inflate(R.layout.adapter_methods_group2, null);
        // The id is stored as a tag so updateCheckBox can later find which entry this row mirrors.
        r.setTag(R.id.TAG_ONLINE_ID, id);

        final TextView title = outerView.findViewById(R.id.tf_title);
        final TextView info = outerView.findViewById(R.id.tf_info);
        final ImageView icon = outerView.findViewById(R.id.icon);
        final AppCompatCheckBox checkBox = outerView.findViewById(R.id.checkbox);
        View line = outerView.findViewById(R.id.line);
        line.setVisibility(View.GONE);

        title.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        info.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        icon.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
        title.setText(getResources().getString(EraseMethods.all[id].name));
        info.setText(String.valueOf(EraseMethods.all[id].cycles));
        checkBox.setChecked(EraseMethods.all[id].selected);
        setAppCompatCheckBoxColors(checkBox, ContextCompat.getColor(this, R.color.colorAccent), ContextCompat.getColor(this, R.color.colorAccent));

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read the flag before resetAll clears it, so clicking an already selected method
                // unselects it.
                boolean selected = !EraseMethods.all[id].selected;

                // Clears every selection and refreshes the list, which keeps the selection single.
                // Unlike a list row, this does not write CURRENT_METHODS_SAVE_KEY; num() stores
                // the choice when shredding starts.
                resetAll(Methods.this.adapter);

                EraseMethods.all[id].selected = selected;
                checkBox.setChecked(selected);
            }
        });

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialog(Methods.this, adapter, id, false);
            }
        });

        outerView.setBackgroundResource(android.R.color.transparent);
        r.addView(outerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page_methods);

        this.database = new Database(Methods.this).get();

        ListView method_listview = findViewById(R.id.method_listview);
        ImageView back = findViewById(R.id.back);
        LinearLayout shred = findViewById(R.id.shred);

        // -1 means no standard method is stored, and nothing is preselected. The standard method
        // is the default saved in Settings, found here by its name resource.
        com.renneza.ishredder.shredder.shred.methods.EraseMethods.EraseMethod standard_method = Settings.getDefaultMethod(this);
        int standard_method_id = -1;
        for (int i = 0; standard_method != null && i < EraseMethods.all.length; i++)
            if (EraseMethods.all[i].name == standard_method.mName) standard_method_id = i;

        // Clears selection left in the static array from an earlier visit before the stored
        // default is applied. Null is passed because the adapter does not exist yet.
        resetAll(null);

        if (standard_method_id >= 0) {
            EraseMethods.all[standard_method_id].selected = true;
        }

        // The adapter is created after the default is set, so the first bind already shows it.
        adapter = new MethodsAdapter(this, true);
        method_listview.setAdapter(adapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                summary();
            }
        });

        // The data size is checked first, in decimal bytes (10^10, 5*10^9, 2.5*10^8); the edition
        // and upgrades decide only below that. Example: 6,000,000,000 bytes gives 8. 100,000,000
        // bytes on the professional package with no upgrade gives 17. Any other package gives 18.
        int recommended_method_id = database.selectedDataBytes >= 10000000000L ? 1 :
                database.selectedDataBytes >= 5000000000L ? 8 :
                        database.selectedDataBytes >= 250000000L ? 13 :
                                getOriginalPackageName(this).equals(PROFESSIONAL_PACKAGE_NAME) ? (hasEnterpriseUpgrade(this) || hasMilitaryUpgrade(this)) ? 18 : 17 :
                                        getOriginalPackageName(this).equals(STANDARD_PACKAGE_NAME) ? (hasEnterpriseUpgrade(this) || hasMilitaryUpgrade(this)) ? 18 : hasProfessionalUpgrade(this) ? 17 : 13 :
                                                18;
        createRecommendedMethod(recommended_method_id);
    }

    /**
     * Returns the first selected index, otherwise the index saved under CURRENT_METHODS_SAVE_KEY
     * (default 0). It is negative only if a negative value was stored.
     */
    public static int currentID(Context context) {
        for (int i = 0; i < EraseMethods.all.length; i++) {
            if (EraseMethods.all[i].selected) {
                return i;
            }
        }
        return new TinyDB(context).getInt(MethodsAdapter.CURRENT_METHODS_SAVE_KEY, 0);
    }

    /**
     * Falls back to entry 0 when the saved index is out of range. ArrayIndexOutOfBoundsException
     * is a subclass of the caught type.
     */
    public static EraseMethods.EraseMethod get(Context context) {
        EraseMethods.EraseMethod eraseMethod = EraseMethods.all[0];
        try {
            eraseMethod = EraseMethods.all[currentID(context)];
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return eraseMethod;
    }

    /**
     * Fades the shred button between the disabled and accent colours over 300 ms. When ignoreFirst
     * is set, the first call skips the fade and sets the final background directly.
     */
    private void animate(final LinearLayout shred, final boolean checked) {
        final int colorFrom = checked ? ContextCompat.getColor(this, R.color.group_background_disabled)
                : ContextCompat.getColor(this, R.color.colorAccent);
        final int colorTo = checked ? ContextCompat.getColor(this, R.color.colorAccent)
                : ContextCompat.getColor(this, R.color.group_background_disabled);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !ignoreFirst) {
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.setDuration(300);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    shred.setBackgroundColor((Integer) animator.getAnimatedValue());
                }

            });
            colorAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The animation leaves a flat colour, so the real drawable is put back at the
                    // end.
                    shred.setBackgroundResource(checked ? R.drawable.button_shred : R.drawable.button_disabled);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            colorAnimation.start();
        } else {
            // Consumes the flag, so later calls animate.
            ignoreFirst = false;
            shred.setBackgroundResource(checked ? R.drawable.button_shred : R.drawable.button_disabled);
        }
    }

    /**
     * Confirmation dialog that lists each selected data type with its item count. Its shred button
     * only starts shredding while the checkbox is ticked.
     */
    public void summary() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_summary);

        final TextView title = dialog.findViewById(R.id.tf_title);
        final TextView info = dialog.findViewById(R.id.tf_info);
        final TextView notice = dialog.findViewById(R.id.notice);
        final TextView tf_method = dialog.findViewById(R.id.tf_method);
        LinearLayout cancel = dialog.findViewById(R.id.cancel);
        final LinearLayout shred = dialog.findViewById(R.id.shred);
        final AppCompatCheckBox checkBox = dialog.findViewById(R.id.checkBox);
        ImageView current_edition = dialog.findViewById(R.id.current_edition);

        current_edition.setImageResource(new TinyDB(this).getInt("current_edition_image", R.mipmap.edition));

        boolean go = false;

        // Reset here so that the performClick below sets the starting state without a fade.
        ignoreFirst = true;
        buttonEnabled = false;

        title.setText("");
        info.setText("");
        try {
            // Builds two parallel columns, prefixing each line with "\n". The leading newline is
            // trimmed afterwards; for example "\nA:\nB:" becomes "A:\nB:".
            for (SelectedData data : Database.get(this).data) {
                go = true;
                title.setText(title.getText().toString() + "\n" + ChildData.getNameForType(this, data.type) + ":");
                info.setText(info.getText().toString() + "\n" + data.data.size());
            }
        } catch (NullPointerException e) {
            go = false;
            e.printStackTrace();
        }
        title.setText(title.getText().toString().trim());
        info.setText(info.getText().toString().trim());

        // Set to checked because performClick below toggles it. The dialog therefore opens
        // unchecked, with the button disabled.
        checkBox.setChecked(true);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(checkBox.isChecked());
                buttonEnabled = checkBox.isChecked();
                Methods.this.animate(shred, checkBox.isChecked());
                // Turns the checkbox and notice back from the red warning colours.
                Methods.setAppCompatCheckBoxColors(checkBox, ContextCompat.getColor(Methods.this, R.color.textcolorSecondary), ContextCompat.getColor(Methods.this, R.color.colorAccent));
                notice.setTextColor(ContextCompat.getColor(Methods.this, R.color.textcolorSecondary));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        shred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonEnabled) {
                    dialog.dismiss();

                    // Saved so currentID and get have a fallback once the selected flags are
                    // cleared.
                    new TinyDB(Methods.this).putInt(MethodsAdapter.CURRENT_METHODS_SAVE_KEY, num());

                    Database.get(Methods.this).allAdapters.clear();
                    Intent i = new Intent(Methods.this, Shred.class);
                    // Starts Shred in a fresh task, so going back cannot return to this screen.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                } else {
                    // Turns the checkbox and notice red to point at the required tick.
                    setAppCompatCheckBoxColors(checkBox, ContextCompat.getColor(Methods.this, R.color.red), ContextCompat.getColor(Methods.this, R.color.colorAccent));
                    notice.setTextColor(ContextCompat.getColor(Methods.this, R.color.red));
                }
            }
        });

        if (go && num() >= 0) {
            tf_method.setText(EraseMethods.all[currentID(this)].name);
            dialog.show();
            checkBox.performClick();
        } else {
            // The missing-method message appears when no method is selected; otherwise the data
            // is reported missing.
            Toast.makeText(this, go && num() < 0 ? getResources().getString(R.string.method_missing_method) : getResources().getString(R.string.method_missing_data), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a method's name and description. The button reads choose, unselect or buy, and
     * hide_choose removes it.
     */
    public static void infoDialog(final Context context, final MethodsAdapter adapter, final int id, boolean hide_choose) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_main);

        final TextView title2 = dialog.findViewById(R.id.tf_title);
        final TextView info2 = dialog.findViewById(R.id.tf_info);
        final TextView title3 = dialog.findViewById(R.id.choose_title);
        final LinearLayout close = dialog.findViewById(R.id.close);
        final LinearLayout choose = dialog.findViewById(R.id.choose);

        title2.setText(context.getResources().getString(EraseMethods.all[id].name));
        info2.setText(context.getResources().getString(EraseMethods.all[id].description));

        String title3Text = context.getResources().getString(R.string.method_dialog_info_button_choose);
        // enabled reflects the last time this row was bound, or the last resetAll, which sets it
        // true.
        if (EraseMethods.all[id].enabled) {
            if (currentID(context) == id && EraseMethods.all[id].selected) {
                title3Text = context.getResources().getString(R.string.method_dialog_info_button_unselect);
            }
        } else {
            title3Text = context.getResources().getString(R.string.buy);
        }
        if (hide_choose) {
            choose.setVisibility(View.GONE);
        }

        title3.setText(title3Text);
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EraseMethods.all[id].enabled) {
                    boolean currentSelected = EraseMethods.all[id].selected;
                    boolean selected = !currentSelected;

                    // Same toggle pattern as the checkboxes: capture the flag, clear all, then
                    // apply the new value.
                    resetAll(adapter);

                    EraseMethods.all[id].selected = selected;
                    // The recommended row is not part of the adapter, so it is synced by hand.
                    updateCheckBox(context);

                } else {
                    // The context must be an Activity for this cast.
                    context.startActivity(new Intent(context, InApp.class));
                    ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Syncs the recommended row's checkbox with its entry's flag. A null pointer means the screen
     * lacks that row or its tag, and the call is then a no-op. The context must be an Activity.
     */
    public static void updateCheckBox(Context context) {
        try {
            LinearLayout r = ((Activity) context).findViewById(R.id.recommended_method);
            if (r.getChildCount() > 0) {
                AppCompatCheckBox checkBox = r.getChildAt(0).findViewById(R.id.checkbox);
                int recommended_method_id = (int) r.getTag(R.id.TAG_ONLINE_ID);
                checkBox.setChecked(EraseMethods.all[recommended_method_id].selected);
            }
        } catch (NullPointerException ignored) {

        }
    }

    public static void setAppCompatCheckBoxColors(AppCompatCheckBox checkBox, int unchecked, int checked) {
        int[] colors = new int[]{unchecked, checked};
        int[][] states = new int[2][];
        // A negative attribute id matches the state being absent, so index 0 holds the unchecked
        // colour.
        states[0] = new int[]{-android.R.attr.state_checked};
        states[1] = new int[]{android.R.attr.state_checked};
        ColorStateList colorList = new ColorStateList(states, colors);
        checkBox.setSupportButtonTintList(colorList);
    }

    /**
     * Clears every selection and marks every method enabled. The adapter recomputes enabled on the
     * next bind; a null adapter skips the refresh.
     */
    public static void resetAll(MethodsAdapter adapter) {
        for (EraseMethods.EraseMethod eraseMethod : EraseMethods.all) {
            eraseMethod.selected = false;
            eraseMethod.enabled = true;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
