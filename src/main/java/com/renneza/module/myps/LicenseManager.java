/*
 * Manages the signed-in account and this device's licence activation against an account service,
 * through one Retrofit AccountApi shared by every instance. Operations first check the stored
 * MypsSession and send its access token as a bearer header. They either run the request on the
 * calling thread and return true or false, or enqueue it with a callback class and return null.
 * The stored activation is saved when the server confirms it and cleared on error codes that say
 * it is gone. In synchronous paths a 401 leads to one token refresh and retry, or clears the user
 * when refreshing is off.
 */
package com.renneza.module.myps;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.util.AppSettingsUtil;

import handlers.ResultHandler;

import app.license2.ActivateResponse;
import app.license2.ActivationResponse;
import app.license2.ChangePasswordRequest;
import app.license2.DeviceInfo;
import app.license2.DeviceRequest;
import app.license2.GeneralResponse;
import app.license2.LoginRequest;
import app.license2.LoginResponse;
import app.license2.RefreshTokenRequest;
import app.license2.RegisterRequest;
import app.license2.RegisterResponse;
import app.license2.UserProvider;

import app.license3.CheckActivation;
import app.license3.GPlayPurchase;
import app.license3.UserDetail;

import callbacks.ServiceCallback;

import app.common.DelegateWrapper;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.bumptech.glide.e_2;

import com.google.gson.Gson;

import com.projectstar.ishredder.android.standard.R;

import retrofit2.converter.gson.GsonConverterFactory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import androidx.appcompat.app.AlertDialog;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.BufferedSource;

import app.errors.AuthException;
import app.errors.OfflineException;
import app.errors.ServerException;
import app.errors.UserNotFoundException;

import app.listeners.ResultListener;

import support.ClientInfo;

import util.PermissionUtil;

import app.callbacks.RegisterState;

public final class LicenseManager {
    public final Context context;
    public final MypsSession settings;
    /**
     * Shared by all instances and built lazily by getApi; volatile so a client built on one thread
     * is visible to others.
     */
    public static volatile AccountApi api;
    /**
     * Product SKUs a free licence may belong to; activateLicense keeps a free activation only when
     * its productSku is one of these.
     */
    public final String[] packageNames;

    /**
     * The package list comes from the "myps_key_packages" preference, split on its stored
     * separator; with nothing stored, the app's own package name is the only entry.
     */
    public LicenseManager(final Context context) {
        this.context = context;
        settings = new MypsSession(context);
        final String pn = PermissionUtil.getPreferences(context).getString("myps_key_packages", "");
        if (pn.isEmpty()) packageNames = new String[]{context.getPackageName()};
        else packageNames = TextUtils.split(pn, "‚‗‚");
    }

    /**
     * Checks the stored activation with the server and returns a tri-state: true or false when
     * fullCheck runs the request on this thread, null when it is enqueued and ActivateCallback
     * decides later. It needs a stored activation and a valid session, else it returns false at
     * once. The delegate is finished on each early false and when an exception escapes.
     */
    public static Boolean verifyLicense(final Context context, final boolean tryRefresh, final boolean fullCheck, final boolean checkDate, final DelegateWrapper delegate) {
        final MypsSession settings = new MypsSession(context);
        if (settings.preferences.getString("user_activation", "").isEmpty()) {
            if (delegate != null) delegate.finish();
            return false;
        }
        if (!settings.isValid(true)) {
            if (delegate != null) {
                new UserNotFoundException();
                delegate.finish();
            }
            return false;
        }
        try {
            final CheckActivation activation = settings.getActivation();
            final AccountApi api = getApi(context);
            // The same call object is either executed below or enqueued, so both paths send the
            // identical bearer token and activation id.
            Call<ActivationResponse> call = api.getActivation("Bearer ".concat(settings.getAccessToken(false)), activation.getActivationId());
            if (fullCheck) {
                try {
                    Response<ActivationResponse> response = call.execute();
                    if (response.isSuccessful() && response.body() != null && response.body().success) {
                        ActivationResponse.ActivationResult result = response.body().result;
                        // The server's record only counts when its licence is active and its
                        // fingerprint equals this device's; any other successful answer drops the
                        // local activation below.
                        if (result.license.isActive() && result.fingerPrint != null && result.fingerPrint.equals(AppSettingsUtil.getFingerPrint())) {
                            try {
                                // The stored copy is rewritten from the server's fields so expiry,
                                // edition and SKU stay current; a failure to save is printed, but
                                // the licence still counts.
                                settings.saveActivation(new CheckActivation(
                                        result.id, result.license.getLicenseId(), result.license.getShortKey(), result.activationDate,
                                        result.license.getExpireDate(), result.license.getDuration(), result.license.getProductSku(),
                                        result.license.getEditionSku(), result.license.getEditionName(), result.license.isEditionFree(), result.license.isEditionGoogle()
                                ));
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                        settings.clearActivation();
                    } else {
                        // Error answers are sorted by the code in the JSON error body: code 0
                        // clears the activation only when the message says the activation entity
                        // is missing, 404 and 2005 clear the activation, and 2004 clears both user
                        // and activation.
                        final GeneralResponse.ErrorInfo ei = parseErrorBody(response.errorBody());
                        if (ei.code == 0) {
                            if (ei.getMessage().toLowerCase().contains("no entity LicenseActivation with id".toLowerCase()))
                                settings.clearActivation();
                        } else if (ei.code == 401) {
                            // With tryRefresh, one token refresh runs on this thread and the check
                            // repeats with tryRefresh and checkDate false, so a second 401 clears
                            // the user instead of looping.
                            if (tryRefresh) {
                                Boolean refreshed = new LicenseManager(context).refreshToken(true, null);
                                if (refreshed != null && refreshed)
                                    return verifyLicense(context, false, fullCheck, false, delegate);
                            } else settings.clearUser();
                        } else if (ei.code == 404) {
                            settings.clearActivation();
                        } else if (ei.code == 2004) {
                            settings.clearUser();
                            settings.clearActivation();
                        } else if (ei.code == 2005) {
                            settings.clearActivation();
                        }
                    }
                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
                // Every full-check path that did not return true, including a thrown request, ends
                // here as false.
                return false;
            } else {
                ArrayList<Long> timestamps = settings.getTimestamps();
                // Rate limit before the background request: among the first five stored
                // timestamps, two within the last four hours (4 × 3600 × 1000 = 14,400,000 ms)
                // stop the check. For example, timestamps at now−1 h and now−3 h bring counter to
                // 2 on the second entry, so the delegate finishes and false is returned without a
                // request.
                if (checkDate) {
                    int counter = 0;
                    for (int i = 0; i < Math.min(timestamps.size(), 5); i++) {
                        if (System.currentTimeMillis() - timestamps.get(i) <= (4 * 3600) * 1000)
                            counter++;
                        if (counter >= 2) {
                            if (delegate != null) delegate.finish();
                            return false;
                        }
                    }
                }
                // ActivateCallback gets the timestamps and flags to handle the answer, which
                // arrives on the main thread through the API's callback executor; null tells the
                // caller the result is pending.
                call.enqueue(new ActivateCallback(timestamps, settings, context, delegate, activation, tryRefresh, fullCheck));
                return null;
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
            if (delegate != null) delegate.finish();
            return false;
        }
    }

    /**
     * Decides from the stored activation alone, without a request: a blocked session, free edition
     * or Google edition yields false, a permanent one true, otherwise true when
     * daysUntilExpiration is zero or more. Any exception, such as one while reading the
     * activation, yields false.
     */
    public static boolean isLicenseExpired(final Context context) {
        try {
            final MypsSession settings = new MypsSession(context);
            if (settings.isBlocked()) return false;
            CheckActivation activation = settings.getActivation();
            if (activation.isEditionFree()) return false;
            if (activation.isEditionGoogle()) return false;
            if (activation.isPermanent()) return true;
            try {
                return activation.daysUntilExpiration() >= 0;
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
            return false;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * An edition SKU ending in ".bus" or ".business", compared in lower case, marks a business
     * account; for example "pro.BUS" becomes "pro.bus" and matches. A NullPointerException while
     * reading the SKU gives false.
     */
    public static boolean isBusinessAccount(final Context context) {
        final MypsSession settings = new MypsSession(context);
        try {
            CheckActivation activation = settings.getActivation();
            return (activation.getEditionSku().toLowerCase().endsWith(".bus") || activation.getEditionSku().toLowerCase().endsWith(".business"));
        } catch (NullPointerException ignored) {
        }
        return false;
    }

    /**
     * Same rule as isBusinessAccount, with the ".gov" and ".government" suffixes.
     */
    public static boolean isGovernmentAccount(final Context context) {
        final MypsSession settings = new MypsSession(context);
        try {
            CheckActivation activation = settings.getActivation();
            return (activation.getEditionSku().toLowerCase().endsWith(".gov") || activation.getEditionSku().toLowerCase().endsWith(".government"));
        } catch (NullPointerException ignored) {
        }
        return false;
    }

    /**
     * Same rule as isBusinessAccount, with the ".mil" and ".military" suffixes.
     */
    public static boolean isMilitaryAccount(final Context context) {
        final MypsSession settings = new MypsSession(context);
        try {
            CheckActivation activation = settings.getActivation();
            return (activation.getEditionSku().toLowerCase().endsWith(".mil") || activation.getEditionSku().toLowerCase().endsWith(".military"));
        } catch (NullPointerException ignored) {
        }
        return false;
    }

    /**
     * Builds the HTTP client and the Retrofit AccountApi once and keeps it in api.
     */
    public static AccountApi getApi(final Context context) {
        if (api == null) {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The client string handed to the ClientInfo interceptor starts with the app name and,
            // when package info is found, "/" plus the version name.
            String ua = context.getString(R.string.app_name);
            {
                PackageInfo p = null;
                try {
                    p = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    ua += "/" + p.versionName;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                try {
                    // Package, build code ("-" without package info), Android release, SDK level
                    // and hardware details follow in parentheses; a failure while adding them
                    // leaves only name and version.
                    ua += " (" + context.getPackageName() + "; build: " + (p != null ? String.valueOf(p.versionCode) : "-") +
                            "; Android version: " + Build.VERSION.RELEASE + " (sdk: " + Build.VERSION.SDK_INT + ")" + "; type: GOOGLE" + "; device: ".concat(AppSettingsUtil.getHardwareInfo()) + ")";
                } catch (Throwable ignored) {
                }
            }
            builder.addInterceptor(new ClientInfo(ua, context.getPackageName()));
            // The server's address: "myps.base_url" (system property, else preference) points the
            // client at another server, e.g. a local one in tests.
            String baseUrl = System.getProperty("myps.base_url", PermissionUtil.getPreferences(context).getString("myps_base_url", "https://my-api.example"));
            final Gson gson = new Gson();
            // Every AccountApi method call is made by Retrofit over this client, with Gson bodies.
            // Answers are handed to the callbacks on the main thread, as on Android, since they
            // update the screens.
            api = new Retrofit.Builder().baseUrl(baseUrl).client(builder.build())
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(GsonConverterFactory.create(gson)).build().create(AccountApi.class);
        }
        return api;
    }

    /**
     * Reads an error body as a GeneralResponse, using the content type's charset or UTF-8, with a
     * byte-order mark taking precedence. Its error is returned only when success is false and
     * error is set. A null body, unreadable JSON or any other shape gives a new ErrorInfo, so
     * callers can read code without a null check.
     */
    public static GeneralResponse.ErrorInfo parseErrorBody(ResponseBody body) {
        if (body != null) {
            final Gson gson = new Gson();
            try (BufferedSource source = body.source()) {
                GeneralResponse response = gson.fromJson(source.readString(Util.bomAwareCharset(source, body.contentType() != null ? body.contentType().charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8)), GeneralResponse.class);
                if (response != null && !response.success && response.error != null) return response.error;
            } catch (Exception ignored) {
            }
        }
        return new GeneralResponse.ErrorInfo();
    }

    /**
     * Stores the Google Play purchase only when it differs from the saved one (null versus
     * non-null, or unequal by equals), removing the preference when the new one is null. A change
     * starts an enqueued activation with token refresh allowed and the Google Play path chosen; an
     * unchanged purchase sends nothing.
     */
    public static void saveGplayPurchase(final Context context, final GPlayPurchase purchase) {
        final LicenseManager lm = new LicenseManager(context);
        MypsSession s = lm.settings;
        final GPlayPurchase gPlayPurchase = s.getGplayPurchase();
        if (((gPlayPurchase == null) && (purchase != null)) || ((gPlayPurchase != null) && (purchase == null))
                || ((gPlayPurchase != null) && (purchase != null) && (!gPlayPurchase.equals(purchase)))) {
            Objects.toString(purchase);
            SharedPreferences preferences = s.preferences;
            if (purchase == null) preferences.edit().remove("gplay_purchase").apply();
            else preferences.edit().putString("gplay_purchase", s.gson.toJson(purchase)).apply();
            lm.activateLicense(true, false, true, null);
        }
    }

    /**
     * Returns whether the dialog was shown. It is skipped when the session is valid, or when
     * isValid(false) fails and force is off. The first call records the current time as the
     * offline date and still shows the dialog; later calls without force return false while that
     * date is stored.
     */
    public static boolean showLoginDialog(final Context context, boolean force, final DialogInterface.OnClickListener login, final DialogInterface.OnClickListener exit) {
        if (new MypsSession(context).isValid(true) || !new MypsSession(context).isValid(false) && !force) return false;
        SharedPreferences p = PermissionUtil.getPreferences(context);
        String offlineDate = p.getString("user_offline_date", "");
        if (offlineDate.isEmpty()) p.edit().putString("user_offline_date", String.valueOf(System.currentTimeMillis())).apply();
        if (!offlineDate.isEmpty() && !force) return false;
        final AlertDialog.Builder builder;
        try {
            builder = new AlertDialog.Builder(context);
            builder.setTitle("MY.EXAMPLE");
            builder.setMessage(context.getString(R.string.myps_refresh_login_google));
            // Both buttons dismiss before calling through; login goes through mode 0 and so must
            // be non-null, while exit may be null.
            builder.setPositiveButton(context.getString(R.string.myps_login), new DismissClickListener(0, login));
            builder.setNegativeButton(context.getString(R.string.myps_later), new DismissClickListener(1, exit));
            // Not cancelable, so the dialog only closes through one of the two buttons.
            builder.setCancelable(false);
            builder.show();
            return true;
        } catch (Throwable ignored) {
            // Any failure to build or show the dialog reports false, as if it were skipped.
            return false;
        }
    }

    /**
     * Activates a licence for this device, preferring the saved Google Play purchase when gplay is
     * set and one exists, otherwise requesting a free licence. With async true the request runs on
     * this thread and true or false is returned; with async false it is enqueued and null
     * returned. handler only hears about the early failures; synchronous paths report through the
     * return value.
     */
    public final Boolean activateLicense(boolean tryRefresh, boolean async, boolean gplay, ResultListener handler) {
        if (!settings.isValid(false)) {
            if (handler != null) handler.onFailure(new OfflineException());
            return false;
        }
        if (!settings.isValid(true)) {
            if (handler != null) handler.onFailure(new UserNotFoundException());
            return false;
        }
        // GPLAY
        String activationId = null;
        // Only a free or Google edition may be replaced: its id is kept so the old activation can
        // be deleted once a new one is saved, and any other edition fails with
        // IllegalArgumentException. A NullPointerException here leaves the id null and activation
        // continues.
        try {
            CheckActivation currentActivation = settings.getActivation();
            if (currentActivation.isEditionFree() || currentActivation.isEditionGoogle())
                activationId = currentActivation.getActivationId();
            else {
                if (handler != null) handler.onFailure(new IllegalArgumentException());
                return false;
            }
        } catch (NullPointerException ignored) {
        }
        // Two package names are sent as a shorter product SKU; any other package name is sent
        // unchanged.
        String productSku = context.getPackageName();
        if (productSku.equals("com.example.firewall.android")) {
            productSku = "com.example.firewall";
        } else if (productSku.equals("com.example.app.android.standard")) {
            productSku = "com.example.app.android";
        }
        if (gplay) {
            GPlayPurchase purchase = settings.getGplayPurchase();
            if (purchase != null) {
                final AccountApi api = getApi(context);
                final String signature = "Bearer ".concat(settings.getAccessToken(false));
                final String deviceName = AppSettingsUtil.getDeviceName(context);
                final String hardwareInfo = AppSettingsUtil.getHardwareInfo();
                final String fingerPrint = AppSettingsUtil.getFingerPrint();
                final DeviceRequest request = new DeviceRequest();
                request.id = purchase.sku;
                request.token = purchase.purchaseToken;
                request.licenseKey = "";
                request.deviceType = 4;
                request.deviceName = deviceName;
                request.hardwareInfo = hardwareInfo;
                request.fingerPrint = fingerPrint;
                request.productSku = productSku;
                request.licenseType = 0;
                request.packageName = context.getPackageName();
                final Call<ActivateResponse> call = api.gPlayLicense(signature, request);
                if (async) {
                    try {
                        final Response<ActivateResponse> response = call.execute();
                        if (response.isSuccessful() && response.body() != null && response.body().success) {
                            ActivateResponse.ActivateResult activation = response.body().result;
                            CheckActivation checkActivation = new CheckActivation(activation.id, activation.licenseId,
                                    activation.license.shortKey, activation.activationDate, activation.license.expireDate,
                                    activation.license.duration, activation.license.productSku, activation.license.editionSku,
                                    activation.license.editionName, activation.license.editionIsFree, activation.license.editionsIsGoogle);
                            settings.saveActivation(checkActivation);
                            // A different earlier activation is deleted on the server with a
                            // synchronous checkKey, which may itself refresh the token once.
                            if (activationId != null && !activationId.equals(checkActivation.getActivationId()))
                                checkKey(true, true, null, activationId);
                            return true;
                        }
                        int code = parseErrorBody(response.errorBody()).code;
                        // These codes fall back to the free licence: the call repeats with gplay
                        // false, so it cannot come back to this branch.
                        if (code == 404 || code == 2022 || code == 2024 || code == 2025) // request free license
                            return activateLicense(true, async, false, handler);
                        // A 401 refreshes once and retries with tryRefresh false; when refreshing
                        // is not allowed the stored user is cleared. Other codes end as false.
                        if (code == 401) {
                            if (tryRefresh) {
                                Boolean refreshed = refreshToken(true, null);
                                if (refreshed != null && refreshed)
                                    return activateLicense(false, async, gplay, handler);
                            } else settings.clearUser();
                        }
                    } catch (Throwable ignored) {
                        ignored.printStackTrace();
                    }
                    return false;
                } else
                    call.enqueue(new ActivationCheckCallback(this, new String[]{activationId}, handler, tryRefresh, async, gplay));
                // In the enqueued case ActivationCheckCallback receives the old activation id in a
                // one-element array along with the same flags.
                return null;
            }
        }
        // FREE LICENSE
        final AccountApi api = getApi(context);
        final String signature = "Bearer ".concat(settings.getAccessToken(false));
        final String deviceName = AppSettingsUtil.getDeviceName(context);
        final String hardwareInfo = AppSettingsUtil.getHardwareInfo();
        final String fingerPrint = AppSettingsUtil.getFingerPrint();
        final DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.licenseKey = "";
        deviceInfo.deviceType = 4;
        deviceInfo.deviceName = deviceName;
        deviceInfo.hardwareInfo = hardwareInfo;
        deviceInfo.fingerPrint = fingerPrint;
        deviceInfo.productSku = productSku;
        deviceInfo.licenseType = 0;
        deviceInfo.freeLicense = true;
        final Call<ActivateResponse> call = api.freeLicense(signature, deviceInfo);
        if (async) {
            try {
                final Response<ActivateResponse> response = call.execute();
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    ActivateResponse.ActivateResult activation = response.body().result;
                    // A successful answer is kept only for an active licence whose productSku is
                    // among packageNames; any other success falls through to false without
                    // touching the stored activation.
                    if (activation.license.isActive && Arrays.asList(packageNames).contains(activation.license.productSku)) {
                        CheckActivation checkActivation = new CheckActivation(activation.id, activation.licenseId,
                                activation.license.shortKey, activation.activationDate, activation.license.expireDate,
                                activation.license.duration, activation.license.productSku, activation.license.editionSku,
                                activation.license.editionName, activation.license.editionIsFree, activation.license.editionsIsGoogle);
                        settings.saveActivation(checkActivation);
                        if (activationId != null && !activationId.equals(checkActivation.getActivationId()))
                            checkKey(true, true, null, activationId);
                        return true;
                    }
                } else {
                    // Only 401 is handled here: one refresh and a retry with gplay false,
                    // otherwise the user is cleared.
                    if (parseErrorBody(response.errorBody()).code == 401) {
                        if (tryRefresh) {
                            Boolean refreshed = refreshToken(true, null);
                            if (refreshed != null && refreshed)
                                return activateLicense(false, async, false, handler);
                        } else settings.clearUser();
                    }
                }
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
            return false;
        } else
            call.enqueue(new LicenseCheckCallback(this, new String[]{activationId}, handler, tryRefresh, async));
        return null;
    }

    /**
     * Deletes the given activation on the server. A null id counts as nothing to delete:
     * handler.onSuccess is called and false returned. async true runs the request here and returns
     * true or false; async false enqueues AccountCheckCallback and returns null.
     */
    public final Boolean checkKey(boolean tryRefresh, boolean async, ResultListener handler, String activation) {
        if (activation == null) {
            if (handler != null) handler.onSuccess();
            return false;
        }
        if (!settings.isValid(false)) {
            if (handler != null) handler.onFailure(new OfflineException());
            return false;
        }
        if (!settings.isValid(true)) {
            if (handler != null) handler.onFailure(new UserNotFoundException());
            return false;
        }
        final Context context = this.context;
        final AccountApi api = getApi(context);
        final String signature = "Bearer ".concat(settings.getAccessToken(false));
        final Call<GeneralResponse> call = api.deleteActivation(signature, activation);
        if (async) {
            try {
                final Response<GeneralResponse> response = call.execute();
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    try {
                        // The local activation is cleared only when it is the one just deleted, so
                        // deleting an older id keeps the activation activateLicense has just
                        // saved.
                        if (settings.getActivation().getActivationId().equals(activation)) settings.clearActivation();
                    } catch (NullPointerException ignored) {
                    }
                    return true;
                }
                if (parseErrorBody(response.errorBody()).code == 401) {// Unauthorized
                    if (tryRefresh) {
                        Boolean refreshed = new LicenseManager(context).refreshToken(true, null);
                        if (refreshed != null && refreshed) return checkKey(false, async, handler, activation);
                    } else settings.clearUser();
                }
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
            return false;
        } else call.enqueue(new AccountCheckCallback(this, activation, handler, tryRefresh, async));
        return null;
    }

    /**
     * Logs in with user name or e-mail, password and an optional two-factor code, sending the
     * stored "device_token" as login origin (empty when none is stored); LoginCallback gets the
     * answer together with unregisterFirst.
     */
    public final void registerDevice(final String user, final String pass, final String googleAuth, final e_2 unregisterFirst) {
        final String deviceToken = settings.preferences.getString("device_token", "");
        LoginRequest request = new LoginRequest();
        request.userNameOrEmail = user;
        request.password = pass;
        request.rememberClient = false;
        request.loginOriginToken = deviceToken;
        request.twoFactorVerificationCode = googleAuth;
        request.twoFactorRememberClientToken = null;
        getApi(context).authenticate(new HashMap<>(), request).enqueue(new LoginCallback(this, unregisterFirst));
    }

    /**
     * Loads the current login information from the server; session failures go to handler.a with
     * OfflineException or UserNotFoundException, and no request is sent.
     */
    public final void fetchSubscriptions(boolean tryRefresh, e_2 handler) {
        if (!settings.isValid(false)) {
            handler.a(new OfflineException());
            return;
        }
        if (!settings.isValid(true)) {
            handler.a(new UserNotFoundException());
            return;
        }
        // The locally stored user detail, or null when reading it throws, travels in a one-element
        // array to UserDetailsCallback with the handler and tryRefresh.
        final UserDetail[] ud = {null};
        try {
            ud[0] = settings.getUserDetail();
        } catch (Exception ignored) {
        }
        getApi(context).getCurrentLoginInformations("Bearer ".concat(settings.getAccessToken(false))).enqueue(new UserDetailsCallback(this, ud, handler, tryRefresh));
    }

    /**
     * Asks the server to send a password reset code for the given user; ResultHandler receives the
     * answer together with loginCallback.
     */
    public final void fetchAccountInfo(final String user, final ResultListener loginCallback) {
        getApi(context).sendPasswordResetCode(user).enqueue(new ResultHandler(20, loginCallback));
    }

    /**
     * Requests an e-mail confirmation code for the given value, answered through ResultHandler as
     * in fetchAccountInfo.
     */
    public final void fetchKeyInfo(final String key, final ResultListener loginCallback) {
        getApi(context).sendEmailConfirmationCode(key).enqueue(new ResultHandler(21, loginCallback));
    }

    /**
     * Sends a registration request in which the user value serves as both user name and e-mail
     * address and the captcha response is empty; RegisterCallback gets the answer with the user
     * value and handler.
     */
    public final void updateUser(final String name, final String surname, final String user, final String pass, final boolean acceptsMarketing, final RegisterState handler) {
        final AccountApi api = getApi(context);
        final RegisterRequest request = new RegisterRequest();
        request.captchaResponse = "";
        request.name = name;
        request.surname = surname;
        request.userName = user;
        request.emailAddress = user;
        request.password = pass;
        request.acceptsMarketing = acceptsMarketing;
        final Call<RegisterResponse> c = api.register(request);
        c.enqueue(new RegisterCallback(this, user, handler));
    }

    /**
     * Requests a two-factor code for userId through the "Email" provider, without a bearer token.
     */
    public final void requestEmailCode(final int userId, final ResultListener loginCallback) {
        final AccountApi api = getApi(context);
        final UserProvider provider = new UserProvider();
        provider.userId = userId;
        provider.provider = "Email";
        api.sendTwoFactorAuthCode(provider).enqueue(new ResultHandler(22, loginCallback));
    }

    /**
     * Fetches all licences of the current user; when the session is offline or not logged in no
     * request is sent, and handler.notifyFinished is the only signal.
     */
    public final void fetchLicenseList(boolean tryRefresh, final ResultHandler handler) {
        if (!settings.isValid(false)) {
            new OfflineException();
            handler.notifyFinished();
            return;
        }
        if (!settings.isValid(true)) {
            new UserNotFoundException();
            handler.notifyFinished();
            return;
        }
        getApi(context).getAllCurrentUserLicenses("Bearer ".concat(settings.getAccessToken(false))).enqueue(new LicenseListCallback(this, handler, tryRefresh));
    }

    /**
     * Changes the account's password; PasswordChangeCallback reports the answer (a wrong current
     * password as PasswordMismatchException) and logs the session out on success.
     */
    public final void changePassword(final String currentPassword, final String newPassword, final ResultListener callback) {
        if (!settings.isValid(true)) {
            callback.onFailure(new UserNotFoundException());
            return;
        }
        final ChangePasswordRequest request = new ChangePasswordRequest();
        request.currentPassword = currentPassword;
        request.newPassword = newPassword;
        getApi(context).changePassword("Bearer ".concat(settings.getAccessToken(false)), request).enqueue(new PasswordChangeCallback(this, callback));
    }

    /**
     * Sends the device value to the deleteAccount endpoint with the bearer token. An invalid
     * session is reported as ServerException(401) rather than UserNotFoundException, and
     * DeleteDeviceCallback reports the answer.
     */
    public final void deleteDevice(final String device, final ResultListener delete) {
        if (!settings.isValid(true)) {
            delete.onFailure(new ServerException(401));
            return;
        }
        getApi(context).deleteAccount("Bearer ".concat(settings.getAccessToken(false)), device).enqueue(new DeleteDeviceCallback(this, delete));
    }

    /**
     * Trades the stored refresh token for a new login; an empty token fails with
     * UserNotFoundException and returns false. With async true the request runs here, and a
     * successful answer is saved through saveLogin before true is returned; the 401 retries in
     * this class use this form. With async false, RefreshTokenCallback handles the answer and null
     * is returned.
     */
    public final Boolean refreshToken(boolean async, final ResultListener handler) {
        final String refreshToken = settings.getRefreshToken();
        if (refreshToken.isEmpty()) {
            if (handler != null) handler.onFailure(new UserNotFoundException());
            return false;
        }
        final AccountApi api = getApi(context);
        final RefreshTokenRequest request = new RefreshTokenRequest();
        request.refreshToken = refreshToken;
        final Call<LoginResponse> call = api.refreshToken(request);
        if (async) {
            try {
                final Response<LoginResponse> response = call.execute();
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    settings.saveLogin(response.body());
                    return true;
                }
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
            return false;
        } else
            call.enqueue(new RefreshTokenCallback(this, handler));
        return null;
    }

    public static boolean isLoggedIn(final Context context) {
        return new MypsSession(context).isLoggedIn(false);
    }

    /** A licence activation is stored for this device. */
    public static boolean hasLicense(final Context context) {
        return !new MypsSession(context).preferences.getString("user_activation", "").isEmpty();
    }

    /** The stored activation never runs out (see CheckActivation.isPermanent). */
    public static boolean isActivated(final Context context) {
        try {
            return new MypsSession(context).getActivation().isPermanent();
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Verifies the stored activation with the server on a background thread (the full check) and
     * reports on the main thread: onSuccess when it still counts, else onFailure.
     */
    public static void checkAccount(final Context context, final boolean tryRefresh, final boolean fullCheck, final boolean checkDate, final ResultListener listener) {
        // The full check executes its request on the calling thread, and Android forbids network
        // calls on the main thread, so it runs on a new thread.
        new Thread(() -> {
            Boolean valid = verifyLicense(context, tryRefresh, true, checkDate, null);
            // Without a listener the check still runs for its effect on the stored session, such
            // as saving or clearing the activation.
            if (listener == null) return;
            // The result is posted to the main looper; anything but true is reported as a
            // UserNotFoundException failure.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (valid != null && valid) listener.onSuccess();
                else listener.onFailure(new UserNotFoundException());
            });
        }).start();
    }

    /**
     * Shortcut that always allows a token refresh and a full check.
     */
    public static void check(final Context context, final boolean checkDate, final ResultListener listener) {
        checkAccount(context, true, true, checkDate, listener);
    }

    /**
     * Same as check with date checking on, using this instance's context.
     */
    public final void verify(final ResultListener listener) {
        checkAccount(context, true, true, true, listener);
    }

    /**
     * Reloads the signed-in user from the server, then verifies the licence: onSuccess when both
     * pass, onFailure when the licence did not, onError when the user could not be loaded.
     */
    public static void sync(final Context context, final boolean tryRefresh, final ServiceCallback callback) {
        new LicenseManager(context).fetchSubscriptions(tryRefresh, new e_2() {
            @Override
            public void a(Throwable throwable) {
                callback.onError();
            }

            @Override
            public void b(UserDetail userDetail) {
                // Date checking is off here, and checkAccount calls its listener on the main
                // thread, so the licence result reaches callback there.
                checkAccount(context, tryRefresh, true, false, new ResultListener() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        callback.onFailure();
                    }
                });
            }

            // The n path, which carries a user id, is reported the same way as a failure to load
            // the user.
            @Override
            public void n(int userId) {
                callback.onError();
            }
        });
    }

    /**
     * Asks the user to log in again after the server refused the session. Throws AuthException when
     * the dialog can not be shown.
     */
    public static void reconnect(final Activity activity, final boolean force, final DialogInterface.OnClickListener login, final DialogInterface.OnClickListener exit) throws AuthException {
        if (!showLoginDialog(activity, force, login, exit)) throw new AuthException();
    }
}
