/*
 * Holds the result of an activation check: licence and activation ids, short key, duration,
 * edition flags and two date strings, which the constructor normalises when it is used.
 * daysUntilExpiration reads the stored expiry back and isPermanent decides whether expiry matters
 * at all. isNotified and notifyUser share the preference key notified_activation and the static
 * context DeviceStatus.instance; notifyUser posts a notification and then stores the activation
 * id, after which isNotified matches it.
 */
package app.license3;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.annotations.SerializedName;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.DeviceStatus;

import compat.NotificationBuilder;
import notifications.NotificationHelper;
import util.PermissionUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class CheckActivation {

    @SerializedName("activationId")
    private final String activationId;

    @SerializedName("licenseId")
    private final String licenseId;

    @SerializedName("shortKey")
    private final String shortKey;

    @SerializedName("duration")
    private final int duration;

    /**
     * Not final because the constructor assigns it in both the try and the catch branch, which a
     * final field does not allow.
     */
    @SerializedName("expirationDate")
    private String expirationDate;

    @SerializedName("activationDate")
    private String activationDate;

    @SerializedName("productSKU")
    private final String productSku;

    @SerializedName("editionSKU")
    private final String editionSku;

    @SerializedName("editionName")
    private final String editionName;

    @SerializedName("editionIsFree")
    private final boolean editionFree;

    @SerializedName("editionsIsGoogle")
    private final boolean editionGoogle;

    public CheckActivation(final String activationId,
                           final String licenseId,
                           final String shortKey,
                           final String activationDate,
                           final String expirationDate,
                           final int duration,
                           final String productSKU,
                           final String editionSKU,
                           final String editionName,
                           final boolean editionIsFree,
                           final boolean editionsIsGoogle
    ) {
        this.activationId = activationId;
        this.licenseId = licenseId;
        this.shortKey = shortKey;
        this.duration = duration;
        this.productSku = productSKU;
        this.editionSku = editionSKU;
        this.editionName = editionName;
        this.editionFree = editionIsFree;
        this.editionGoogle = editionsIsGoogle;

        // One pattern serves for both parsing and formatting, so a matching input comes back in
        // the same shape; the pattern carries no zone, so the device's default time zone is used
        // both ways.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());

        try {
            final Date date = sdf.parse(activationDate);
            Objects.requireNonNull(date);
            this.activationDate = sdf.format(date);
        } catch (final Exception e) {
            // A null or non-matching string, such as an eight-character compact date, is kept
            // exactly as received; daysUntilExpiration checks for that compact form.
            this.activationDate = activationDate;
        }

        try {
            final Date date = sdf.parse(expirationDate);
            Objects.requireNonNull(date);
            this.expirationDate = sdf.format(date);
        } catch (final Exception e) {
            this.expirationDate = expirationDate;
        }
    }

    public final String getActivationId() {
        return activationId;
    }

    public final String getEditionName() {
        return editionName;
    }

    public final String getEditionSku() {
        // Null becomes an empty string, so callers can compare or concatenate without a null
        // check.
        return editionSku == null ? "" : editionSku;
    }

    public final String getExpirationDate() {
        return expirationDate;
    }

    public final long daysUntilExpiration() {

        final SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
        // An expiry of exactly eight characters is read as yyyyMMdd; any other string must match
        // the full millisecond timestamp pattern, or parsing fails.
        final SimpleDateFormat sdf4 = this.expirationDate.length() == 8 ? new SimpleDateFormat("yyyyMMdd", Locale.getDefault()) : sdf3;

        try {
            final long now = System.currentTimeMillis();
            final long expiry = sdf4.parse(expirationDate).getTime();

            if (expiry > now) {
                // Whole days come from integer division of the remaining milliseconds by
                // 86,400,000, rounding down: 36 hours left gives 1 and 20 hours left gives 0.
                return Math.max(0, (expiry - now) / (1000 * 60 * 60 * 24));
            }
        } catch (final Throwable t) {
            t.printStackTrace();
        }
        // -1 is returned both for an expiry at or before now and for a string that failed to
        // parse.
        return -1;
    }

    public final String getShortKey() {
        return shortKey;
    }

    public final boolean isEditionFree() {
        return editionFree;
    }

    public final boolean isEditionGoogle() {
        return editionGoogle;
    }

    /**
     * Free and Google editions count as permanent whatever the duration; otherwise a duration of 0
     * marks a licence without an end.
     */
    public final boolean isPermanent() {
        if (editionFree)
            return true;
        if (editionGoogle)
            return true;
        return (duration == 0);
    }

    /** True once the user was told about this activation (the pref "notified_activation" holds its id). */
    public final boolean isNotified() {
        Context context = DeviceStatus.instance;
        // With no context this reports true, so callers skip notifying; Objects.equals also
        // reports true when the stored value and activationId are both null.
        return context == null || Objects.equals(PermissionUtil.getPreferences(context).getString("notified_activation", null), activationId);
    }

    /** Tells the user that the licence is active on this device, once per activation. */
    public final void notifyUser() {
        Context context = DeviceStatus.instance;
        if (context == null) return;
        NotificationBuilder builder = NotificationHelper.createBuilder(context, "notify_activation", context.getString(R.string.myps_activation_channel), NotificationManager.IMPORTANCE_DEFAULT);
        builder.setContentTitle(context.getString(R.string.myps_activation_title));
        builder.setContentText(String.format(context.getString(R.string.myps_activation_text), getEditionName()));
        // The notification id is fixed, so a newer activation notice replaces the previous one
        // instead of stacking.
        NotificationManagerCompat.from(context).notify(3001, builder.build());
        // Written only after posting; apply() saves asynchronously, and from then on isNotified
        // matches this activation id.
        PermissionUtil.getPreferences(context).edit().putString("notified_activation", activationId).apply();
    }

    @Override
    public final String toString() {
        return "CheckActivation{"
                + "duration=" + duration
                + ", activationId='" + activationId + '\''
                + ", licenseId='" + licenseId + '\''
                + ", shortKey='" + shortKey + '\''
                + ", expirationDate='" + expirationDate + '\''
                + ", activationDate='" + activationDate + '\''
                + ", productSKU='" + productSku + '\''
                + ", editionSKU='" + editionSku + '\''
                + ", editionIsFree='" + editionFree + '\''
                + ", editionsIsGoogle='" + editionGoogle + '\''
                + '}';
    }
}
