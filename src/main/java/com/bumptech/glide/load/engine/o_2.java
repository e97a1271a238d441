package com.bumptech.glide.load.engine;

import android.Manifest;
import android.os.Build;

/**
 * What a search category needs before it may run: b the highest API level it runs on, c the
 * permissions it needs, d the licence tier it needs (null for none).
 */
public final class o_2 {

    /** Permission group of the categories that read shared storage. */
    public static final int STORAGE = 6;

    public final int b;
    public final String[] c;
    public final Object d;

    /** A category that needs the given permissions. */
    public o_2(String[] permissions) {
        this.b = Integer.MAX_VALUE;
        this.c = permissions;
        this.d = null;
    }

    /** A category that needs a licence tier (0 none) and a permission group. */
    public o_2(int tier, int permissionGroup) {
        this.b = Integer.MAX_VALUE;
        this.c = permissionsOf(permissionGroup);
        this.d = tierOf(tier);
    }

    /** A category that needs a permission group and a licence tier (0 none). */
    public o_2(int permissionGroup, byte tier) {
        this.b = Integer.MAX_VALUE;
        this.c = permissionsOf(permissionGroup);
        this.d = tierOf(tier);
    }

    private static String[] permissionsOf(int group) {
        if (group == STORAGE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE};
            }
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[0];
    }

    /** Tier 1 PRO, 2 MIL, 3 GOV; anything else needs none. */
    private static Object tierOf(int tier) {
        app.license.LicenseTier[] tiers = {app.license.LicenseTier.PRO, app.license.LicenseTier.MIL, app.license.LicenseTier.GOV};
        return tier >= 1 && tier <= tiers.length ? tiers[tier - 1] : null;
    }
}
