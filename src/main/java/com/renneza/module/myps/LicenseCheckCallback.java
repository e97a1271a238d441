/*
 * Checks an activation reply and accepts it only if the license is active and its product SKU is
 * one of the manager's package names. An accepted license is saved, then either confirmed through
 * a key check for the expected id or reported as success. Every other reply goes through error
 * handling: code 401 refreshes the token through ActivationSyncCallback kind 1 or clears the
 * session, and anything else fails with a ServerException.
 */
package com.renneza.module.myps;

import app.errors.ServerException;
import app.errors.UserNotFoundException;
import app.license2.ActivateResponse;
import app.license3.CheckActivation;
import app.listeners.ResultListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Arrays;

public final class LicenseCheckCallback implements Callback {

    public final LicenseManager manager;
    public final String[] expectedIds;
    public final ResultListener callback;
    public final boolean retry;
    public final boolean forceRefresh;

    public LicenseCheckCallback(LicenseManager manager, String[] expectedIds, ResultListener callback, boolean retry, boolean forceRefresh) {
        this.manager = manager;
        this.expectedIds = expectedIds;
        this.callback = callback;
        this.retry = retry;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onResponse(Call call, Response response) {
        MypsSession settings = manager.settings;
        if (response.isSuccessful() && response.body() != null && ((ActivateResponse) response.body()).success) {
            ActivateResponse.ActivateResult license = ((ActivateResponse) response.body()).result;
            // The SKU must appear in manager.packageNames. For example, an active license whose
            // SKU is missing from that array is not saved and goes to the error handling below.
            if (license.license.isActive && Arrays.asList(manager.packageNames).contains(license.license.productSku)) {
                // Success
                CheckActivation activation = new CheckActivation(license.id, license.licenseId, license.license.shortKey, license.activationDate, license.license.expireDate, license.license.duration, license.license.productSku, license.license.editionSku, license.license.editionName, license.license.editionIsFree, license.license.editionsIsGoogle);
                settings.saveActivation(activation);

                // When the expected id in element 0 differs from the saved one, a key check for it
                // runs. ActivationSyncCallback kind 0 then reports success whatever that check
                // returns.
                if (expectedIds[0] != null && !expectedIds[0].equals(activation.getActivationId()))
                    manager.checkKey(true, false, new ActivationSyncCallback(this, 0), expectedIds[0]);
                else if (callback != null)
                    callback.onSuccess();

                // This return keeps an accepted license out of the error handling below.
                return;
            }
        }

        // Replies that fail the checks above also land here, including a successful HTTP reply
        // whose license is inactive or belongs to another product. Anything but code 401 is
        // reported as a ServerException carrying the HTTP status.
        int type = LicenseManager.parseErrorBody(response.errorBody()).code;
        if (type == 401) {
            // After a successful refresh, kind 1 runs activateLicense again with this callback's
            // forceRefresh flag.
            if (retry) manager.refreshToken(false, new ActivationSyncCallback(this, 1));
            else {
                settings.clearSession();
                this.onFailure(call, new UserNotFoundException());
            }
        } else {
            this.onFailure(call, new ServerException(response.code()));
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        if (callback != null) callback.onFailure(throwable);
    }
}
