/*
 * Handles the token refresh reply. A successful body is stored through saveLogin before the
 * listener hears success, so retried requests can read the new login. Code 401 in the error body
 * becomes UserNotFoundException, and any other failure becomes a ServerException with the HTTP
 * status. The session is not cleared here; that is left to the listener.
 */
package com.renneza.module.myps;

import app.errors.ServerException;
import app.errors.UserNotFoundException;
import app.license2.LoginResponse;
import app.listeners.ResultListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RefreshTokenCallback implements Callback {

    public final LicenseManager manager;
    public final ResultListener callback;

    public RefreshTokenCallback(LicenseManager manager, ResultListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful() && response.body() != null && ((LoginResponse) response.body()).success) {
            // Successfully refreshed
            manager.settings.saveLogin((LoginResponse) response.body());
            if (callback != null) callback.onSuccess();
        } else {
            int type = LicenseManager.parseErrorBody(response.errorBody()).code;
            if (type == 401) {
                // User was not found
                this.onFailure(call, new UserNotFoundException());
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
