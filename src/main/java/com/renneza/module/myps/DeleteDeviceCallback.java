/*
 * Turns a Retrofit answer into a ResultListener call. A successful GeneralResponse clears the
 * stored user through manager.settings and then calls onSuccess. Every other outcome reaches the
 * listener through onFailure.
 */
package com.renneza.module.myps;

import app.errors.PasswordMismatchException;
import app.errors.ServerException;
import app.license2.GeneralResponse;
import app.listeners.ResultListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the account deletion answer. On success the tokens and the stored e-mail are dropped;
 * a wrong password is reported as PasswordMismatchException, any other refusal as ServerException.
 */
public final class DeleteDeviceCallback implements Callback {
    public final LicenseManager manager;
    public final ResultListener callback;

    public DeleteDeviceCallback(LicenseManager manager, ResultListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // All three checks are needed: an HTTP success with an empty body, or with success set to
        // false, is handled as a failure.
        if (response.isSuccessful() && response.body() != null && ((GeneralResponse) response.body()).success) {
            // clearUser completes before onSuccess, so the listener is notified only after the
            // user data has been removed.
            manager.settings.clearUser();
            callback.onSuccess();
            return;
        }
        // Decided by message text: any parsed error message containing "Invalid credentials"
        // becomes a password mismatch. Anything else, including a 5xx, becomes a ServerException
        // carrying the HTTP code.
        if (LicenseManager.parseErrorBody(response.errorBody()).getMessage().contains("Invalid credentials")) {
            onFailure(call, new PasswordMismatchException("Your password did not match the one on record"));
            return;
        }
        onFailure(call, new ServerException(response.code()));
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // Network failures from Retrofit and both exceptions built in onResponse all arrive here,
        // so the listener gets exactly one call per answer.
        callback.onFailure(throwable);
    }
}
