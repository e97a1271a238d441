/*
 * Handles the reply to an activation request by saving the returned license as a CheckActivation
 * and reporting to the listener. If the caller expected a different activation id, a key check for
 * that id runs through ActivationRetryCallback kind 0 before success is reported. A 401 error
 * either refreshes the token through kind 1, which then repeats activateLicense, or clears the
 * session. Codes 404, 2022, 2024 and 2025 start a fresh activateLicense call.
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

public final class ActivationCheckCallback implements Callback {

    public final LicenseManager manager;
    /**
     * Only element 0 is read. A non-null id that differs from the newly saved activation triggers
     * a key check for that id.
     */
    public final String[] expectedIds;
    public final ResultListener callback;
    public final boolean retry;
    public final boolean forceRefresh;
    public final boolean verifyAgain;

    public ActivationCheckCallback(LicenseManager manager, String[] expectedIds, ResultListener callback, boolean retry, boolean forceRefresh, boolean verifyAgain) {
        this.manager = manager;
        this.expectedIds = expectedIds;
        this.callback = callback;
        this.retry = retry;
        this.forceRefresh = forceRefresh;
        this.verifyAgain = verifyAgain;
    }

    @Override
    public void onResponse(Call call, Response response) {
        MypsSession settings = manager.settings;
        if (response.isSuccessful() && response.body() != null && ((ActivateResponse) response.body()).success) {
            // Success
            ActivateResponse.ActivateResult license = ((ActivateResponse) response.body()).result;
            CheckActivation activation = new CheckActivation(license.id, license.licenseId, license.license.shortKey, license.activationDate, license.license.expireDate, license.license.duration, license.license.productSku, license.license.editionSku, license.license.editionName, license.license.editionIsFree, license.license.editionsIsGoogle);
            settings.saveActivation(activation);

            activation.toString();

            if (expectedIds[0] != null && !expectedIds[0].equals(activation.getActivationId()))
                manager.checkKey(true, false, new ActivationRetryCallback(this, 0), expectedIds[0]);
            else if (callback != null)
                callback.onSuccess();
        } else {
            int type = LicenseManager.parseErrorBody(response.errorBody()).code;
            if (type == 401) {
                // After a successful refresh, kind 1 calls activateLicense again with false as its
                // first argument and this callback's forceRefresh and verifyAgain flags.
                if (retry) manager.refreshToken(false, new ActivationRetryCallback(this, 1));
                else {
                    settings.clearSession();
                    this.onFailure(call, new UserNotFoundException());
                }
            } else if (type == 404 || type == 2022 || type == 2024 || type == 2025) {
                // These four codes pass control to a new activateLicense call with true as its
                // first argument, this callback's forceRefresh, and false as its third argument.
                // The same listener goes along.
                manager.activateLicense(true, forceRefresh, false, callback);
            } else {
                this.onFailure(call, new ServerException(response.code()));
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        if (callback != null) callback.onFailure(throwable);
    }
}
