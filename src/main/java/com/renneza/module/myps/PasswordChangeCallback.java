/*
 * Reports the outcome of a password-change request to a ResultListener. A successful response
 * whose GeneralResponse has success set clears the stored tokens and saved user email, then calls
 * onSuccess. Every other outcome ends in onFailure, where the error body's message chooses between
 * a password-mismatch error and a server error carrying the HTTP status code.
 */
package com.renneza.module.myps;

import retrofit2.Call;

import retrofit2.Callback;

import retrofit2.Response;

import app.license2.GeneralResponse;

import app.errors.PasswordMismatchException;

import app.errors.ServerException;

import app.listeners.ResultListener;

public final class PasswordChangeCallback implements Callback {
    public final LicenseManager manager;
    public final ResultListener callback;

    public PasswordChangeCallback(LicenseManager accountRepository, ResultListener resultCallback) {
        manager = accountRepository;
        callback = resultCallback;
    }

    /**
     * Single failure exit; onResponse routes its errors here too.
     */
    @Override
    public final void onFailure(Call call, Throwable thr) {
        callback.onFailure(thr);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        MypsSession store = manager.settings;
        if (response.isSuccessful()) {
            GeneralResponse generalResponse = (GeneralResponse) response.body();
            if (generalResponse != null && generalResponse.success) {
                // Session data is wiped only after the server confirms the change, so a rejected
                // request leaves tokens and email untouched.
                store.clearTokens();
                store.preferences.edit().remove("user_email").apply();
                callback.onSuccess();
                return;
            }
        }
        // Reached for non-2xx responses and for 2xx bodies that are null or report no success.
        if (LicenseManager.parseErrorBody(response.errorBody()).getMessage().contains("Invalid credentials")) {
            onFailure(call, new PasswordMismatchException("Your 'Existing Password' did not match the one on record"));
            return;
        }
        onFailure(call, new ServerException(response.code()));
    }
}
