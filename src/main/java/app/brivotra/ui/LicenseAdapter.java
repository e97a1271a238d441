/*
 * Adapts a list of License objects to RecyclerView rows, each row a card with number, edition,
 * key, days left, expiry date and a nested list of activations. The full list is kept in
 * allLicenses, while rows are bound from visibleLicenses, which starts as a copy; activeFilters
 * holds the LicenseFilter values that the filter pass may use. expiredCount is computed once in
 * the constructor and read by the sheet that shows this adapter. Binding derives a legacy flag
 * that hides the days left, expiry and activation areas for a row.
 */
package app.brivotra.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fileselector.ListFilter;
import app.fileselector.RowClickListener;
import app.license3.License;
import com.projectstar.ishredder.android.standard.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import compat.ColorCompat;
import recycler.ItemAdapter;
import recycler.ItemCounter;
import util.AppSettingsUtil;

public final class LicenseAdapter extends ItemAdapter implements Filterable {
    public final LayoutInflater inflater;
    /**
     * Source list, never modified here; visibleLicenses is copied from it.
     */
    public final ArrayList<License> allLicenses;
    public final Context context;
    /**
     * Rows are bound by position from this list, which is not final so a filter pass can replace
     * it.
     */
    public ArrayList<License> visibleLicenses;
    public final ArrayList<LicenseFilter> activeFilters = new ArrayList<>();
    /**
     * Set only in the constructor; later changes to the licenses do not update it.
     */
    public int expiredCount = 0;

    public LicenseAdapter(Context context, ArrayList<License> allLicenses) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.allLicenses = allLicenses;
        this.visibleLicenses = new ArrayList<>(allLicenses);

        // A license counts as expired only if it is active, has an expiry date, is not permanent
        // and has negative days left; for example -2 counts and 0 does not. An exception while
        // computing the days also counts it.
        for (License license : allLicenses)
            if (license.isActive() && license.hasExpireDate() && !license.isPermanent())
                try {
                    if (!(license.daysUntilExpiration() >= 0))
                        expiredCount++;
                } catch (Exception e) {
                    expiredCount++;
                }
    }

    @Override
    public final ItemCounter onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LicenseViewHolder(inflater.inflate(R.layout.myps_adapter_license_group, parent, false));
    }

    @Override
    public final void onBindViewHolder(ItemCounter _holder, int position) {
        LicenseViewHolder holder = (LicenseViewHolder) _holder;
        License license = visibleLicenses.get(position);
        // Legacy means one of the two listed product SKUs, a 24-character short key and no
        // activations; every condition must hold.
        boolean isLegacy = ((license.getProduct().getSku().equals("com.renneza.ishredder.mac") || license.getProduct().getSku().equals("com.renneza.ishredder.windows")) && license.getShortKey().length() == 24) && license.getActivations().size() == 0;

        // Rows are numbered from 1, so position 0 shows as license 1.
        holder.numberView.setText(String.format(context.getString(R.string.myps_license_nr), position + 1));

        // A NullPointerException while reading the edition name hides the whole version area.
        try {
            holder.versionView.setText(license.getEdition().getName());
        } catch (NullPointerException e) {
            holder.versionAreaView.setVisibility(View.GONE);
        }

        holder.infoView.setText(context.getString(R.string.myps_check_gplay));
        holder.infoAreaView.setVisibility(license.isEditionGoogle() ? View.VISIBLE : View.GONE);

        holder.licenseView.setText(license.getShortKey());
        holder.licenseAreaView.setVisibility(license.isEditionFree() || license.isEditionGoogle() ? View.GONE : View.VISIBLE);

        long days = license.daysUntilExpiration();
        // Days left map as -3 to "0", 0 to "<1" and 12 to "12".
        holder.daysLeftView.setText(days < 0 ? "0" : days == 0 ? "<1" : String.valueOf(days));
        // The days left area is hidden for legacy and permanent licenses.
        holder.daysLeftAreaView.setVisibility(isLegacy || license.isPermanent() ? View.GONE : View.VISIBLE);

        RecyclerView recyclerview = holder.recyclerView;
        if (!license.getActivations().isEmpty()) {
            recyclerview.setItemAnimator(null);
            recyclerview.setLayoutManager(new LinearLayoutManager(context));
            // The nested adapter lists the activations; its RowClickListener receives this
            // adapter, the row position and code 2.
            recyclerview.setAdapter(new DualAdapter(context, license.getActivations(), new RowClickListener(this, position, 2)));
        } else
            recyclerview.setAdapter(null);

        if (isLegacy)
            holder.expireAreaView.setVisibility(View.GONE);
        else {
            if (!license.isEditionGoogle()) {
                if (license.isPermanent()) {
                    holder.expireAreaView.setVisibility(View.VISIBLE);
                    holder.expirationView.setText(context.getString(R.string.myps_never));
                    holder.expirationView.setTextColor(ColorCompat.getColor(context, R.color.colorTint));
                } else {
                    holder.expireAreaView.setVisibility(View.VISIBLE);
                    // Both formats use the default locale and the formatter's default time zone,
                    // so an expiry such as 2030-01-05T00:00:00 is read as local time.
                    DateFormat outputFormat = new SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault());
                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

                    if (!license.hasExpireDate()) {
                        holder.expirationView.setText(context.getString(R.string.myps_not_activated));
                        holder.expirationView.setTextColor(ColorCompat.getColor(context, R.color.colorTint));
                    } else
                        try {
                            // A parse error, or a null expiry string, is swallowed and the expiry
                            // text is left unchanged.
                            long date = inputFormat.parse(license.getExpireDate()).getTime();
                            long now = System.currentTimeMillis();

                            holder.expirationView.setText(outputFormat.format(date));
                            holder.expirationView.setTextColor(ColorCompat.getColor(context, R.color.colorTint));
                            // At or after the expiry instant the date is replaced by the expired
                            // text in red.
                            if (now >= date) {
                                holder.expirationView.setText(context.getString(R.string.myps_expired));
                                holder.expirationView.setTextColor(ColorCompat.getColor(context, R.color.accentRed));
                            }
                        } catch (Exception ignored) {
                        }
                }
            } else
                holder.expireAreaView.setVisibility(View.GONE);
        }

        holder.activationsView.setVisibility(isLegacy ? View.GONE : View.VISIBLE);
        // Paid editions show activations out of the key's value; free and Google editions show
        // only the device count.
        if (!(license.isEditionFree() || license.isEditionGoogle()))
            holder.activationsView.setText(String.format(context.getString(R.string.myps_activations), license.getActivations().size(), license.getKeyValue()));
        else
            holder.activationsView.setText(String.format(context.getString(R.string.myps_devices_free), license.getActivations().size()));

        // The last row hides its border and gets a 35 dp bottom margin. Fresh layout params on
        // each bind reset the margin to 0 on the other rows.
        holder.borderView.setVisibility(position != getItemCount() - 1 ? View.VISIBLE : View.GONE);
        View itemView = holder.itemView;
        int bottomMargin = position == getItemCount() - 1 ? AppSettingsUtil.dpToPx(context, 35.0) : 0;
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, bottomMargin);
        itemView.setLayoutParams(params);
    }

    @Override
    public final int getItemCount() {
        // The catch makes an absent visibleLicenses list count as zero rows.
        try {
            return visibleLicenses.size();
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public final Filter getFilter() {
        // Each call builds a new ListFilter with code 1, the same kind the license sheet runs
        // right after it is created.
        return new ListFilter(this, 1);
    }
}
