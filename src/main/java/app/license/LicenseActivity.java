package app.license;

import android.content.Context;

import app.common.DelegateWrapper;
import app.license3.CheckActivation;
import app.queue.TaskQueue;

import com.renneza.module.myps.LicenseManager;
import com.renneza.module.myps.MypsSession;

import java.util.ArrayList;

import util.PermissionUtil;

/**
 * What the app is licensed for. Two sources count: the Google Play products the store reported as
 * owned (pref "sku_list", written by the billing code) and an account activation of a paid edition
 * that the licence server confirmed (MypsSession). Nothing else raises the tier.
 */
public final class LicenseActivity {

    public static final TaskQueue helper = new TaskQueue();

    private LicenseActivity() {
    }

    /**
     * Re-checks the stored account activation with the licence server in the background (the
     * request is enqueued, never run on the calling thread). The delegate, if any, is finished when
     * the check ends.
     */
    public static Boolean runWithVerification(Context context, boolean tryRefresh, boolean checkDate, DelegateWrapper delegate) {
        return LicenseManager.verifyLicense(context, tryRefresh, false, checkDate, delegate);
    }

    /** The product ids the store reported as owned, joined with the "‚‗‚" separator. */
    public static ArrayList<String> getPurchasedSkus(Context context) {
        ArrayList<String> skus = new ArrayList<>();
        String stored = PermissionUtil.getPreferences(context).getString("sku_list", "");
        if (stored.isEmpty()) return skus;
        for (String sku : stored.split("‚‗‚"))
            if (!sku.isEmpty()) skus.add(sku);
        return skus;
    }

    /** The stored account activation when it is a paid edition that has not run out, else null. */
    public static CheckActivation getPaidActivation(Context context) {
        try {
            MypsSession session = new MypsSession(context);
            if (!session.isValid(false)) return null;
            CheckActivation activation = session.getActivation();
            if (activation == null || activation.isEditionFree()) return null;
            if (!activation.isPermanent() && activation.daysUntilExpiration() < 0) return null;
            return activation;
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static LicenseTier getTier(Context context) {
        LicenseTier tier = LicenseTier.FREE;
        for (String sku : getPurchasedSkus(context)) {
            LicenseTier bought = sku.endsWith(".mil") || sku.endsWith(".upgradepro2mil") ? LicenseTier.MIL
                    : sku.endsWith(".pro") ? LicenseTier.PRO : LicenseTier.FREE;
            if (bought.rank > tier.rank) tier = bought;
        }
        if (getPaidActivation(context) != null) {
            LicenseTier account = LicenseManager.isGovernmentAccount(context) ? LicenseTier.GOV
                    : LicenseManager.isMilitaryAccount(context) ? LicenseTier.MIL : LicenseTier.PRO;
            if (account.rank > tier.rank) tier = account;
        }
        return tier;
    }

    public static LicenseTier getLicenseTier(Context context) {
        return getTier(context);
    }

    public static SubscriptionPeriod getPeriod(Context context) {
        SubscriptionPeriod period = SubscriptionPeriod.None;
        for (String sku : getPurchasedSkus(context)) {
            SubscriptionPeriod bought = sku.contains(".lifetime.") ? SubscriptionPeriod.Lifetime
                    : sku.contains(".year.") ? SubscriptionPeriod.Year
                    : sku.contains(".month.") ? SubscriptionPeriod.Month : SubscriptionPeriod.None;
            if (bought.ordinal() > period.ordinal()) period = bought;
        }
        CheckActivation activation = getPaidActivation(context);
        if (activation != null) {
            SubscriptionPeriod account = activation.isPermanent() ? SubscriptionPeriod.Lifetime : SubscriptionPeriod.Year;
            if (account.ordinal() > period.ordinal()) period = account;
        }
        return period;
    }

    public static boolean isLicensingEnabled(Context context) {
        return getTier(context) != LicenseTier.FREE;
    }

    public static boolean isLifetime(Context context) {
        return getPeriod(context) == SubscriptionPeriod.Lifetime;
    }

    public static boolean isGovernment(Context context) {
        return getTier(context) == LicenseTier.GOV;
    }

    public static boolean isMil(Context context) {
        return getTier(context) == LicenseTier.MIL;
    }

    public static boolean isBusiness(Context context) {
        return getPaidActivation(context) != null && LicenseManager.isBusinessAccount(context);
    }
}
