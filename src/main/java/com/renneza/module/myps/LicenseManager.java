package com.renneza.module.myps;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import device.AppSettingsUtil;

import handlers.ResultHandler;

import stream.BufferedSource;
import stream.Logger2;

import app.license2.ActivateResponse;
import app.license2.ActivationResponse;
import app.license2.DeviceInfo;
import app.license2.DeviceRequest;
import app.license2.GeneralResponse;
import app.license2.LoginRequest;
import app.license2.LoginResponse;
import app.license2.RefreshTokenRequest;
import app.license2.RegisterRequest;
import app.license2.UserProvider;

import app.license3.CheckActivation;
import app.license3.GPlayPurchase;
import app.license3.UserDetail;

import ui.LoginDismissListener;

import app.common.DelegateWrapper;

import app.support2.BackendFactoryProvider;
import app.support2.CustomTabsSession;
import app.support2.TaggedHolder;

import rest.ApiInvocationHandler;
import rest.Call;
import rest.CallAdapterFactory;
import rest.ConverterOptions;
import rest.DefaultCallAdapterFactory;
import rest.ExecutorCallAdapterFactory;
import rest.PlatformInfo;
import rest.Response;
import rest.VoidConverterFactory;

import com.bumptech.glide.e_2;

import com.google.gson.Gson;

import com.projectstar.ishredder.android.standard.R;

import converter.GsonConverterFactory;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import dialog.AlertParams;

import http.ApiBuilder;
import http.ApiConfig;
import http.HttpClient;
import http.HttpClientBuilder;
import http.ResponseBody;

import errors.OfflineException;
import errors.ServerException;
import errors.UserNotFoundException;

import text.CharsetUtil;

import results.ErrorListener;
import results.ResultListener;

import support.ClientInfo;
import support.MessageDialogBuilder;

import util.PermissionUtil;

import network.RegisterState;

/**
 * Holds the session and the product SKUs this app accepts from the server. The static methods
 * build their own MypsSession on each call. The AccountApi proxy is shared by all instances
 * through the static field.
 */
public final class LicenseManager {
    public final Context context;
    public final MypsSession settings;
    /**
     * Built lazily by getApi without a lock, so two threads on first use may each build a proxy
     * and the last write is kept. Volatile makes the stored proxy visible to other threads.
     */
    public static volatile AccountApi api;
    /**
     * Product SKUs that a free-license response may carry (see activateLicense). It is never
     * empty: it falls back to this app's own package name.
     */
    public final String[] packageNames;

    public LicenseManager(final Context context) {
        this.context = context;
        settings = new MypsSession(context);
        final String pn = PermissionUtil.getPreferences(context).getString("myps_key_packages", "");
        // A missing or empty "myps_key_packages" value means only this package is accepted.
        // Otherwise the stored value is split on the separator literal.
        if (pn.isEmpty()) packageNames = new String[]{context.getPackageName()};
        else packageNames = TextUtils.split(pn, "‚‗‚");
    }

    /**
     * Returns true or false when answered on this thread, and null when the check was enqueued and
     * ActivateCallback handles the outcome. Every early false path finishes the delegate, when one
     * is given, so the caller is never left waiting.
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
            Call<ActivationResponse> call = api.getActivation("Bearer ".concat(settings.getAccessToken(false)), activation.getActivationId());
            // fullCheck blocks on execute(), so this branch must not run on the Android main
            // thread.
            if (fullCheck) {
                try {
                    Response<ActivationResponse> response = call.execute();
                    if (response.raw.successful && response.body != null && response.body.success) {
                        ActivationResponse.ActivationResult result = response.body.result;
                        // The activation counts only while the license is active and the server's
                        // fingerprint equals this device's. Any other result falls through and
                        // clears the stored activation.
                        if (result.license.isActive() && result.fingerPrint != null && result.fingerPrint.equals(AppSettingsUtil.getFingerPrint())) {
                            try {
                                // Refreshes the local copy from the server. A failed save is only
                                // logged, and the check still returns true.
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
                        final GeneralResponse.ErrorInfo ei = parseErrorBody(response.errorBody);
                        // Server error codes decide what local state is dropped. 404 and 2005
                        // clear the activation, 2004 clears both user and activation, and code 0
                        // clears it only for the "no entity" message.
                        if (ei.code == 0) {
                            if (ei.getMessage().toLowerCase().contains("no entity LicenseActivation with id".toLowerCase()))
                                settings.clearActivation();
                        } else if (ei.code == 401) {
                            if (tryRefresh) {
                                // The refresh runs synchronously. The retry passes tryRefresh
                                // false, so a second 401 clears the user instead of recursing
                                // again. It also passes checkDate false.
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
                // Every path that did not return true, including exceptions, ends here as false.
                return false;
            } else {
                // Throttle: among at most the first 5 stored timestamps, two within the last 4
                // hours (4 * 3600 * 1000 = 14,400,000 ms) stop the request. For example, entries 1
                // h and 3 h old reach counter 2 and return false.
                ArrayList<Long> timestamps = settings.getTimestamps();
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
                // Null tells the caller the result is pending. ActivateCallback gets the same
                // timestamps and flags to finish the check.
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
     * Returns true for permanent activations and for those with zero or more days left. It returns
     * false when the session is blocked, for free or Google editions, when no activation is
     * stored, and on any exception.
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
     * The edition is matched by SKU suffix, ignoring case, e.g. "x.BUS" or "x.business". A missing
     * activation or SKU raises NullPointerException and yields false. The two checks below follow
     * the same rule.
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

    public static boolean isGovernmentAccount(final Context context) {
        final MypsSession settings = new MypsSession(context);
        try {
            CheckActivation activation = settings.getActivation();
            return (activation.getEditionSku().toLowerCase().endsWith(".gov") || activation.getEditionSku().toLowerCase().endsWith(".government"));
        } catch (NullPointerException ignored) {
        }
        return false;
    }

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
     * Builds the HTTP client, converters and call adapters once, then proxies AccountApi. A null
     * return leaves api unset, so the next call tries the whole build again.
     */
    public static AccountApi getApi(final Context context) {
        if (api == null) {
            final HttpClientBuilder builder = new HttpClientBuilder();
            // User agent shape: "<app_name>/<versionName> (<package>; build: <versionCode or ->;
            // Android version: …; type: GOOGLE; device: …)". If a step fails, the string is sent
            // as built so far.
            String ua = context.getString(R.string.app_name);
            {
                PackageInfo p = null;
                try {
                    p = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    ua += "/" + p.versionName;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                try {
                    ua += " (" + context.getPackageName() + "; build: " + (p != null ? String.valueOf(p.versionCode) : "-") +
                            "; Android version: " + Build.VERSION.RELEASE + " (sdk: " + Build.VERSION.SDK_INT + ")" + "; type: GOOGLE" + "; device: ".concat(AppSettingsUtil.getHardwareInfo()) + ")";
                } catch (Throwable ignored) {
                }
            }
            builder.interceptors.add(new ClientInfo(ua, context.getPackageName()));
            final HttpClient client = new HttpClient(builder);
            final PlatformInfo platform = PlatformInfo.instance;
            final ArrayList converterFactories = new ArrayList<>();
            final ArrayList customAdapterFactories = new ArrayList<>();
            final ApiBuilder urlBuilder = new ApiBuilder();
            urlBuilder.setBaseUrl(null, "https://my-api.example");
            final ApiConfig baseUrl = urlBuilder.build();
            final ArrayList pathSegments = baseUrl.pathSegments;
            // The base URL's last path segment must be empty, i.e. the URL must end in "/", or
            // relative endpoint paths would not resolve under it.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                Logger2.invalidValue(baseUrl, "baseUrl must end in /: ");
                return null;
            }
            final Gson gson = new Gson();
            converterFactories.add(new GsonConverterFactory(gson));
            final Executor executor = platform.callbackExecutor();
            final ArrayList adapterFactories = new ArrayList<>(customAdapterFactories);
            final ExecutorCallAdapterFactory executorFactory = new ExecutorCallAdapterFactory(executor);
            // Custom factories come first. The default adapter is added only when the platform
            // supports it, and the executor factory is always added, so callbacks run on the
            // platform's callback executor.
            adapterFactories.addAll(platform.supportsOptional
                    ? Arrays.asList(new CallAdapterFactory[]{DefaultCallAdapterFactory.INSTANCE, executorFactory})
                    : Collections.singletonList(executorFactory));
            // Capacity: the Gson factory plus the built-in converters, plus the void converter
            // when supported. With supportsOptional true that is 1 + 1 + 1 = 3.
            final int size = converterFactories.size() + 1 + (platform.supportsOptional ? 1 : 0);
            final ArrayList allConverters = new ArrayList<>(size);
            final ConverterOptions builtInConverters = new ConverterOptions();
            builtInConverters.enabled = true;
            allConverters.add(builtInConverters);
            allConverters.addAll(converterFactories);
            allConverters.addAll(platform.supportsOptional ? Collections.singletonList(VoidConverterFactory.INSTANCE) : Collections.EMPTY_LIST);
            final List converters = Collections.unmodifiableList(allConverters);
            final List adapters = Collections.unmodifiableList(adapterFactories);
            final RegisterState apiFactory = new RegisterState(client, baseUrl, converters, adapters);
            if (!AccountApi.class.isInterface()) {
                Logger2.invalidDeclaration("API declarations must be interfaces.");
                return null;
            }
            // the API interface and all its super interfaces must not be generic
            final ArrayDeque<Class<?>> pending = new ArrayDeque<>(1);
            pending.add(AccountApi.class);
            while (!pending.isEmpty()) {
                final Class<?> candidate = pending.removeFirst();
                if (candidate.getTypeParameters().length != 0) {
                    StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                    message.append(candidate.getName());
                    if (candidate != AccountApi.class) {
                        message.append(" which is an interface of ");
                        message.append(AccountApi.class.getName());
                    }
                    throw new IllegalArgumentException(message.toString());
                }
                Collections.addAll(pending, candidate.getInterfaces());
            }
            // Every AccountApi method call is routed through ApiInvocationHandler using
            // apiFactory.
            api = (AccountApi) Proxy.newProxyInstance(AccountApi.class.getClassLoader(), new Class[]{AccountApi.class},
                    new ApiInvocationHandler(apiFactory, AccountApi.class));
        }
        return api;
    }

    /**
     * Never returns null. It returns the error of an unsuccessful parsed body, or else a fresh
     * ErrorInfo. The source is closed by try-with-resources, the charset honours a byte-order
     * mark, and parse failures are swallowed.
     */
    public static GeneralResponse.ErrorInfo parseErrorBody(ResponseBody body) {
        if (body != null) {
            final Gson gson = new Gson();
            try (BufferedSource source = body.source()) {
                GeneralResponse response = gson.b(GeneralResponse.class, source.readString(CharsetUtil.bomAwareCharset(source, body.charset())));
                if (response != null && !response.success && response.error != null) return response.error;
            } catch (Exception ignored) {
            }
        }
        return new GeneralResponse.ErrorInfo();
    }

    public static void saveGplayPurchase(final Context context, final GPlayPurchase purchase) {
        final LicenseManager lm = new LicenseManager(context);
        MypsSession s = lm.settings;
        final GPlayPurchase gPlayPurchase = s.getGplayPurchase();
        // Acts only when the stored purchase and the new one differ: null versus non-null, or not
        // equal. An unchanged purchase triggers no write and no request.
        if (((gPlayPurchase == null) && (purchase != null)) || ((gPlayPurchase != null) && (purchase == null))
                || ((gPlayPurchase != null) && (purchase != null) && (!gPlayPurchase.equals(purchase)))) {
            Objects.toString(purchase);
            SharedPreferences preferences = s.preferences;
            if (purchase == null) preferences.edit().remove("gplay_purchase").apply();
            else preferences.edit().putString("gplay_purchase", s.gson.toJson(purchase)).apply();
            // This runs the network request on the calling thread (async true means execute()),
            // with gplay true so the stored purchase is used.
            lm.activateLicense(true, false, true, null);
        }
    }

    public static boolean showLoginDialog(final Context context, boolean force, final DialogInterface.OnClickListener login, final LoginDismissListener exit) {
        // This reads as valid || (!offlineValid && !force). A fully valid session never shows the
        // dialog, and an offline-invalid one needs force.
        if (new MypsSession(context).isValid(true) || !new MypsSession(context).isValid(false) && !force) return false;
        SharedPreferences p = PermissionUtil.getPreferences(context);
        String offlineDate = p.getString("user_offline_date", "");
        // The first call stores the current time and goes on to show the dialog. Once the date is
        // set, the dialog shows only when forced.
        if (offlineDate.isEmpty()) p.edit().putString("user_offline_date", String.valueOf(System.currentTimeMillis())).apply();
        if (!offlineDate.isEmpty() && !force) return false;
        final MessageDialogBuilder builder;
        try {
            builder = new MessageDialogBuilder(context);
            builder.setTitle("MY.EXAMPLE");
            builder.setMessage(context.getString(R.string.myps_refresh_login_google));
            builder.setPositiveButton(context.getString(R.string.myps_login), new DismissClickListener(0, login));
            builder.setNegativeButton(context.getString(R.string.myps_later), new DismissClickListener(1, exit));
            ((AlertParams) builder.params).cancelable = false;
            builder.show();
            // True only when the dialog was actually shown. Any failure while building it returns
            // false.
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * With async true the request runs on this thread via execute() and a Boolean is returned.
     * With false it is enqueued and null is returned. The session must pass both the offline and
     * the full validity checks.
     */
    public final Boolean activateLicense(boolean tryRefresh, boolean async, boolean gplay, ResultListener handler) {
        if (!settings.isValid(false)) {
            if (handler != null) handler.onError(new OfflineException());
            return false;
        }
        if (!settings.isValid(true)) {
            if (handler != null) handler.onError(new UserNotFoundException());
            return false;
        }
        // GPLAY
        String activationId = null;
        // Only a free or Google edition may be replaced. Any other stored edition stops here with
        // IllegalArgumentException. No stored activation (NullPointerException) leaves
        // activationId null and carries on.
        try {
            CheckActivation currentActivation = settings.getActivation();
            if (currentActivation.isEditionFree() || currentActivation.isEditionGoogle())
                activationId = currentActivation.getActivationId();
            else {
                if (handler != null) handler.onError(new IllegalArgumentException());
                return false;
            }
        } catch (NullPointerException ignored) {
        }
        String productSku = context.getPackageName();
        // Two package names map to their server product SKU. Any other package is sent as is.
        if (productSku.equals("com.example.firewall.android")) {
            productSku = "com.example.firewall";
        } else if (productSku.equals("com.example.app.android.standard")) {
            productSku = "com.example.app.android";
        }
        // The Play purchase path runs only when a purchase is stored. Otherwise it falls through
        // to the free-license request.
        if (gplay) {
            GPlayPurchase purchase = settings.getGplayPurchase();
            if (purchase != null) {
                final AccountApi api = getApi(context);
                final String signature = "Bearer ".concat(settings.getAccessToken(false));
                final String deviceName = AppSettingsUtil.getDeviceName(context);
                final String hardwareInfo = AppSettingsUtil.getHardwareInfo();
                final String fingerPrint = AppSettingsUtil.getFingerPrint();
                final DeviceRequest request = new DeviceRequest();
                request.sku = purchase.sku;
                request.purchaseToken = purchase.purchaseToken;
                request.licenseKey = "";
                request.deviceType = 4;
                request.deviceName = deviceName;
                request.hardwareInfo = hardwareInfo;
                request.fingerPrint = fingerPrint;
                request.productSku = productSku;
                request.licenseType = 0;
                request.applicationId = context.getPackageName();
                final Call<ActivateResponse> call = api.gPlayLicense(signature, request);
                if (async) {
                    try {
                        final Response<ActivateResponse> response = call.execute();
                        if (response.raw.successful && response.body != null && response.body.success) {
                            ActivateResponse.ActivateResult activation = response.body.result;
                            CheckActivation checkActivation = new CheckActivation(activation.id, activation.licenseId,
                                    activation.license.shortKey, activation.activationDate, activation.license.expireDate,
                                    activation.license.duration, activation.license.productSku, activation.license.editionSku,
                                    activation.license.editionName, activation.license.editionIsFree, activation.license.editionIsGoogle);
                            settings.saveActivation(checkActivation);
                            // The previous activation, if its id differs from the new one, is
                            // deleted on the server synchronously.
                            if (activationId != null && !activationId.equals(checkActivation.getActivationId()))
                                checkKey(true, true, null, activationId);
                            return true;
                        }
                        int code = parseErrorBody(response.errorBody).code;
                        // These codes fall back to a free-license request, with gplay false so the
                        // purchase is not retried.
                        if (code == 404 || code == 2022 || code == 2024 || code == 2025) // request free license
                            return activateLicense(true, async, false, handler);
                        // A 401 refreshes once and retries with tryRefresh false. Without refresh
                        // permission it clears the user.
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
                    call.enqueue(new FirstActivationCallback(this, new String[]{activationId}, handler, tryRefresh, async, gplay));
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
                if (response.raw.successful && response.body != null && response.body.success) {
                    ActivateResponse.ActivateResult activation = response.body.result;
                    // A free license is kept only when the license succeeded and its product SKU
                    // is one of packageNames. Otherwise nothing is saved and false is returned.
                    if (activation.license.success && Arrays.asList(packageNames).contains(activation.license.productSku)) {
                        CheckActivation checkActivation = new CheckActivation(activation.id, activation.licenseId,
                                activation.license.shortKey, activation.activationDate, activation.license.expireDate,
                                activation.license.duration, activation.license.productSku, activation.license.editionSku,
                                activation.license.editionName, activation.license.editionIsFree, activation.license.editionIsGoogle);
                        settings.saveActivation(checkActivation);
                        if (activationId != null && !activationId.equals(checkActivation.getActivationId()))
                            checkKey(true, true, null, activationId);
                        return true;
                    }
                } else {
                    if (parseErrorBody(response.errorBody).code == 401) {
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
            call.enqueue(new SecondActivationCallback(this, new String[]{activationId}, handler, tryRefresh, async));
        return null;
    }

    /**
     * Deletes the given activation id on the server. A null id reports success to the handler but
     * returns false. The local activation is cleared only when its id matches the deleted one.
     */
    public final Boolean checkKey(boolean tryRefresh, boolean async, ResultListener handler, String activation) {
        if (activation == null) {
            if (handler != null) handler.onSuccess();
            return false;
        }
        if (!settings.isValid(false)) {
            if (handler != null) handler.onError(new OfflineException());
            return false;
        }
        if (!settings.isValid(true)) {
            if (handler != null) handler.onError(new UserNotFoundException());
            return false;
        }
        final Context context = this.context;
        final AccountApi api = getApi(context);
        final String signature = "Bearer ".concat(settings.getAccessToken(false));
        final Call<GeneralResponse> call = api.deleteActivation(signature, activation);
        if (async) {
            try {
                final Response<GeneralResponse> response = call.execute();
                if (response.raw.successful && response.body != null && response.body.success) {
                    try {
                        if (settings.getActivation().getActivationId().equals(activation)) settings.clearActivation();
                    } catch (NullPointerException ignored) {
                    }
                    return true;
                }
                // A 401 refreshes once and retries with tryRefresh false, so at most one retry
                // happens.
                if (parseErrorBody(response.errorBody).code == 401) {// Unauthorized
                    if (tryRefresh) {
                        Boolean refreshed = new LicenseManager(context).refreshToken(true, null);
                        if (refreshed != null && refreshed) return checkKey(false, async, handler, activation);
                    } else settings.clearUser();
                }
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
            return false;
        } else call.enqueue(new CheckKeyCallback(this, activation, handler, tryRefresh, async));
        return null;
    }

    /**
     * Always enqueued. The login origin token is the stored "device_token", or empty when absent,
     * and the client is not remembered.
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
     * handler must not be null; it is called directly on both early exits.
     */
    public final void fetchSubscriptions(boolean tryRefresh, ErrorListener handler) {
        if (!settings.isValid(false)) {
            handler.onError(new OfflineException());
            return;
        }
        if (!settings.isValid(true)) {
            handler.onError(new UserNotFoundException());
            return;
        }
        // The one-element array lets the callback see the cached detail, left null when it cannot
        // be read.
        final UserDetail[] ud = {null};
        try {
            ud[0] = settings.getUserDetail();
        } catch (Exception ignored) {
        }
        getApi(context).getCurrentLoginInformations("Bearer ".concat(settings.getAccessToken(false))).enqueue(new UserDetailsCallback(this, ud, handler, tryRefresh));
    }

    public final void fetchAccountInfo(final String user, final BackendFactoryProvider loginCallback) {
        getApi(context).sendPasswordResetCode(user).enqueue(new ResultHandler(20, loginCallback));
    }

    public final void fetchKeyInfo(final String key, final TaggedHolder loginCallback) {
        getApi(context).sendTwoFactorAuthCode(key).enqueue(new ResultHandler(21, loginCallback));
    }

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
        final Call<GeneralResponse> c = api.register(request);
        c.enqueue(new RegisterCallback(this, user, handler));
    }

    public final void requestEmailCode(final int userId, final BackendFactoryProvider loginCallback) {
        final AccountApi api = getApi(context);
        final UserProvider provider = new UserProvider();
        provider.userId = userId;
        provider.type = "Email";
        api.sendTwoFactorAuthCode(provider).enqueue(new ResultHandler(22, loginCallback));
    }

    /**
     * handler must not be null. An invalid session only notifies it that the request finished,
     * with no error object.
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

    public final void deleteDevice(final String device, final CustomTabsSession delete) {
        // Only the full validity check applies here. Failure is reported as a 401 server error.
        if (!settings.isValid(true)) {
            delete.onError(new ServerException(401));
            return;
        }
        getApi(context).deleteAccount("Bearer ".concat(settings.getAccessToken(false)), device).enqueue(new DeleteDeviceCallback(this, delete));
    }

    /**
     * An empty stored refresh token fails at once. async true blocks on execute(), and on success
     * the new login is saved.
     */
    public final Boolean refreshToken(boolean async, final ResultListener handler) {
        final String refreshToken = settings.getRefreshToken();
        if (refreshToken.isEmpty()) {
            if (handler != null) handler.onError(new UserNotFoundException());
            return false;
        }
        final AccountApi api = getApi(context);
        final RefreshTokenRequest request = new RefreshTokenRequest();
        request.refreshToken = refreshToken;
        final Call<LoginResponse> call = api.refreshToken(request);
        if (async) {
            try {
                final Response<LoginResponse> response = call.execute();
                if (response.raw.successful && response.body != null && response.body.success) {
                    settings.saveLogin(response.body);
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
}
