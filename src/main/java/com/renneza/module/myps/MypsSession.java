package com.renneza.module.myps;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.license2.LoginResponse;
import app.license3.CheckActivation;
import app.license3.GPlayPurchase;
import app.license3.UserDetail;

import com.google.gson.Gson;

import java.util.ArrayList;

import util.PermissionUtil;

/**
 * The stored account session in the app's preferences: the tokens the server handed out at login,
 * the signed-in user, the licence activation of this device and a Google Play purchase waiting to
 * be activated.
 */
public final class MypsSession {
    public final Context context;
    public final SharedPreferences preferences;
    public final Gson gson = new Gson();

    public MypsSession(Context context) {
        this.context = context;
        this.preferences = PermissionUtil.getPreferences(context);
    }

    /**
     * full: an access token that has not run out. Otherwise (offline use) a refresh token that has
     * not run out is enough. A blocked session is never valid.
     */
    public boolean isValid(boolean full) {
        if (isBlocked()) return false;
        if (full) return !getToken(true).isEmpty();
        return !getRefreshToken().isEmpty() || !getToken(true).isEmpty();
    }

    public boolean isLoggedIn(boolean full) {
        return isValid(full);
    }

    public boolean isBlocked() {
        return preferences.getBoolean("user_blocked", false);
    }

    public boolean shouldSkipWorker() {
        return preferences.getBoolean("myps_skip_worker", false);
    }

    /** The access token, or "" when none is stored or (checkExpiry) it has run out. */
    public String getToken(boolean checkExpiry) {
        String token = preferences.getString("access_token", "");
        if (checkExpiry && System.currentTimeMillis() >= preferences.getLong("access_token_expiry", 0L)) return "";
        return token;
    }

    public String getAccessToken(boolean checkExpiry) {
        return getToken(checkExpiry);
    }

    /** The refresh token, or "" when none is stored or it has run out. */
    public String getRefreshToken() {
        if (System.currentTimeMillis() >= preferences.getLong("refresh_token_expiry", 0L)) return "";
        return preferences.getString("refresh_token", "");
    }

    public void saveLogin(LoginResponse response) {
        LoginResponse.LoginResult result = response.result;
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = preferences.edit()
                .putString("access_token", result.accessToken == null ? "" : result.accessToken)
                .putLong("access_token_expiry", now + seconds(result.expireInSeconds) * 1000L)
                .putInt("user_id", result.userId)
                .remove("user_offline_date");
        // A refresh answer may come without a new refresh token: the stored one stays then.
        if (result.refreshToken != null && !result.refreshToken.isEmpty())
            editor.putString("refresh_token", result.refreshToken)
                    .putLong("refresh_token_expiry", now + seconds(result.refreshTokenExpireInSeconds) * 1000L);
        editor.apply();
    }

    private static long seconds(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0L;
        }
    }

    /** The stored activation, or null when there is none. */
    public CheckActivation getActivation() {
        String json = preferences.getString("user_activation", "");
        if (json.isEmpty()) return null;
        return gson.fromJson(json, CheckActivation.class);
    }

    public void saveActivation(CheckActivation activation) {
        preferences.edit().putString("user_activation", gson.toJson(activation)).apply();
    }

    public void clearActivation() {
        preferences.edit().remove("user_activation").apply();
    }

    public void clearTokens() {
        preferences.edit().remove("access_token").remove("access_token_expiry")
                .remove("refresh_token").remove("refresh_token_expiry").apply();
    }

    /** Logs out: the tokens and the signed-in user id. */
    public void clearSession() {
        clearTokens();
        preferences.edit().remove("user_id").apply();
    }

    /** What belongs to the signed-in user: details, activation and request history. */
    public void clearUserData() {
        preferences.edit().remove("user_details").remove("user_activation")
                .remove("last_time_is_activated_request").remove("last_time_worker_request").apply();
    }

    public void clearUser() {
        clearSession();
        clearUserData();
        preferences.edit().remove("user_email").apply();
    }

    /** Times of the last activation checks, newest first. */
    public ArrayList<Long> getTimestamps() {
        ArrayList<Long> timestamps = new ArrayList<>();
        try {
            for (String part : TextUtils.split(preferences.getString("last_time_is_activated_request", ""), "‚‗‚"))
                timestamps.add(Long.parseLong(part));
        } catch (Throwable throwable) {
            timestamps.clear();
        }
        return timestamps;
    }

    public GPlayPurchase getGplayPurchase() {
        String json = preferences.getString("gplay_purchase", "");
        if (json.isEmpty()) return null;
        try {
            return gson.fromJson(json, GPlayPurchase.class);
        } catch (Exception e) {
            return null;
        }
    }

    public UserDetail getUserDetail() {
        String json = preferences.getString("user_details", "");
        if (json.isEmpty()) return null;
        return gson.fromJson(json, UserDetail.class);
    }

    /** Reads the stored account; true when a signed-in user is stored. */
    public boolean load(boolean requireFullSession) {
        if (requireFullSession && !isValid(true)) return false;
        try {
            return getUserDetail() != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** The stored accounts: the signed-in user, if one is stored. */
    public ArrayList<UserDetail> getAccounts() {
        ArrayList<UserDetail> accounts = new ArrayList<>();
        try {
            UserDetail user = getUserDetail();
            if (user != null) accounts.add(user);
        } catch (Exception ignored) {
        }
        return accounts;
    }

    /** Google Play purchases not activated yet (onlyUnactivated: skip one whose activation exists). */
    public ArrayList<GPlayPurchase> getPending(boolean onlyUnactivated) {
        ArrayList<GPlayPurchase> pending = new ArrayList<>();
        GPlayPurchase purchase = getGplayPurchase();
        if (purchase == null) return pending;
        try {
            CheckActivation activation = getActivation();
            if (onlyUnactivated && activation != null && activation.isEditionGoogle()) return pending;
        } catch (Exception ignored) {
        }
        pending.add(purchase);
        return pending;
    }
}
