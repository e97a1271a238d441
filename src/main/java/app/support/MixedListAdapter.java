/*
 * Feeds a list with rows of one of three kinds, chosen by the type code: permission names shown
 * with their system label and description, SummaryItem rows with an amount or an "all" label, or
 * LanguageOption rows with a name and a flag. The settings constructor fixes type 2 and sorts its
 * own copy of the language options, while the general constructor keeps the caller's list as
 * given. getView casts each item by type, so the list contents must match the type or a
 * ClassCastException follows.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.AppHelpers;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.settings.SettingsGeneral;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import compat.ColorCompat;
import app.language.LanguageOption;
import sorting.ItemComparator;

public final class MixedListAdapter extends BaseAdapter implements ListAdapter {
    // 0: permission names, 1: summary items, otherwise: language options
    public final int type;
    public final Context context;
    /**
     * The three-argument constructor shares this list with the caller, so later changes to it
     * reach getCount and getView; only the language constructor builds its own copy.
     */
    public final ArrayList items;

    public MixedListAdapter(Context context, ArrayList items, int type) {
        this.type = type;
        this.context = context;
        this.items = items;
    }

    public MixedListAdapter(SettingsGeneral settingsGeneral, LanguageOption[] languageOptions) {
        this.type = 2;
        this.context = settingsGeneral;
        this.items = new ArrayList<>(Arrays.asList(languageOptions));
        // Only the copied list is sorted, so the array passed in keeps its order.
        Collections.sort(items, new ItemComparator(4));
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart and callers must go by position.
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        switch (type) {
            case 0: {
                // Type 0 needs an Activity as context; any other Context fails this cast.
                Activity activity = (Activity) context;
                if (view == null) {
                    // A recycled row is reused when the list passes one in. Inflating with no
                    // parent means the layout root's XML layout params are not applied.
                    view = LayoutInflater.from(activity).inflate(R.layout.adapter_permission, null);
                }

                String permission = (String) getItem(i);
                TextView title = view.findViewById(R.id.title);
                TextView text = view.findViewById(R.id.subtitle);
                ImageView granted = view.findViewById(R.id.granted);

                String mTitle;
                // Any failure, such as an unknown permission name, leaves an empty title instead
                // of stopping the row.
                try {
                    PackageManager packageManager = activity.getPackageManager();
                    mTitle = packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA)
                            .loadLabel(packageManager).toString();
                } catch (Exception e) {
                    mTitle = "";
                }
                if (mTitle.isEmpty()) {
                    // When the lookup gave nothing, only the DEFAULT_SMS entry gets an app string;
                    // any other name keeps an empty title.
                    if (permission.equals("android.permission.DEFAULT_SMS")) {
                        mTitle = activity.getString(R.string.default_sms_app);
                    }
                }
                // Rows are numbered from 1, so position 2 shows as "3. " followed by the
                // capitalized label.
                title.setText(String.format(Locale.getDefault(), "%d. %s", i + 1, AppHelpers.capitalize(mTitle)));

                String mText;
                try {
                    PackageManager packageManager = activity.getPackageManager();
                    // loadDescription can return null, and the exception from calling toString on
                    // it is caught here as well, giving empty text.
                    mText = packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA)
                            .loadDescription(packageManager).toString();
                } catch (Exception e) {
                    mText = "";
                }
                if (mText.isEmpty()) {
                    if (permission.equals("android.permission.DEFAULT_SMS")) {
                        mText = activity.getString(R.string.sms_delete_message);
                    }
                }
                text.setText(mText);

                boolean permissionGranted = AppHelpers.hasPermission(activity, permission);
                // A granted permission gets full opacity and the green accent; any other gets half
                // opacity and white.
                granted.setAlpha(permissionGranted ? 1.0f : 0.5f);
                granted.setColorFilter(ColorCompat.getColor(activity, permissionGranted ? R.color.accentGreen : R.color.white));

                granted.setVisibility(View.GONE);

                return view;
            }
            case 1: {
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.adapter_item_summary, null);
                }

                SummaryItem item = (SummaryItem) getItem(i);
                TextView title = view.findViewById(R.id.title);
                TextView subtitle = view.findViewById(R.id.subtitle);
                TextView amount = view.findViewById(R.id.amount);

                title.setText(item.title);
                subtitle.setText(item.subtitle);
                // With hasAmount false the column shows the "all" string; with hasAmount true and
                // amount 12 it shows "12".
                amount.setText(item.hasAmount ? String.valueOf(item.amount) : context.getString(R.string.all));

                return view;
            }
            default: {
                if (view == null) {
                    // The default branch requires the context to be a SettingsGeneral.
                    view = LayoutInflater.from((SettingsGeneral) context).inflate(R.layout.adapter_settings_language, null);
                }

                TextView text = view.findViewById(R.id.mTitle);
                AppCompatImageView flag = view.findViewById(R.id.mFlag);

                // Each language names itself in its own locale, so a German locale shows as
                // "Deutsch", capitalized.
                text.setText(AppHelpers.capitalize(((LanguageOption) getItem(i)).locale.getDisplayName(((LanguageOption) getItem(i)).locale)));
                flag.setImageResource(((LanguageOption) getItem(i)).flag);

                return view;
            }
        }
    }
}
