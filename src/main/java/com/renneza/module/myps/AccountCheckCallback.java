/*
 * Handles the reply to a request that removes an activation. On success it clears the locally
 * stored activation only if its id equals accountId, then tells the listener. An error code of 401
 * either starts one token refresh, handed to ResultHandler kind 18 with this callback, or clears
 * the session and fails with UserNotFoundException. Any other error becomes a ServerException
 * carrying the HTTP status.
 */
package com.renneza.module.myps;

import app.errors.ServerException;
import app.errors.UserNotFoundException;
import handlers.ResultHandler;
import app.license2.GeneralResponse;
import app.listeners.ResultListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AccountCheckCallback implements Callback {

    public final LicenseManager manager;
    public final String accountId;
    public final ResultListener callback;
    public final boolean retry;
    public final boolean checkOnly;

    public AccountCheckCallback(LicenseManager manager, String accountId, ResultListener callback, boolean retry, boolean checkOnly) {
        this.manager = manager;
        this.accountId = accountId;
        this.callback = callback;
        this.retry = retry;
        this.checkOnly = checkOnly;
    }

    @Override
    public void onResponse(Call call, Response response) {
        MypsSession settings = manager.settings;
        if (response.isSuccessful() && response.body() != null && ((GeneralResponse) response.body()).success) {
            try {
                // If no activation is stored and this chain throws NullPointerException, the catch
                // skips the clear and the listener still hears success.
                if (settings.getActivation().getActivationId().equals(accountId))
                    settings.clearActivation();
            } catch (NullPointerException ignored) {
            }
            if (callback != null) callback.onSuccess();
        } else {
            // The branch is chosen by the code in the parsed error body, not by the HTTP status.
            int type = LicenseManager.parseErrorBody(response.errorBody()).code;
            if (type == 401) {
                if (retry) manager.refreshToken(false, new ResultHandler(18, this));
                else {
                    settings.clearSession();
                    this.onFailure(call, new UserNotFoundException());
                }
            } else
                this.onFailure(call, new ServerException(response.code()));
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        if (callback != null) callback.onFailure(throwable);
    }
}
