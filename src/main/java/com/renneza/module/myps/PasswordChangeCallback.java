package com.renneza.module.myps;

import ca.c_2;

import ca.f_2;

import ca.r0_2;

import k9.b0_2;

import app.license2.GeneralResponse;

import exceptions.PasswordMismatchException;

import exceptions.ServerException;

import callbacks.ResultCallback;

public final class PasswordChangeCallback implements f_2 {
    public final AccountRepository manager;
    public final ResultCallback callback;

    public PasswordChangeCallback(AccountRepository accountRepository, ResultCallback resultCallback) {
        manager = accountRepository;
        callback = resultCallback;
    }

    /**
     * Single failure exit; c routes its errors here too.
     */
    @Override // ca.f_2
    public final void k(c_2 call, Throwable thr) {
        callback.onFailure(thr);
    }

    @Override // ca.f_2
    public final void c(c_2 call, r0_2 response) {
        SessionStore store = manager.settings;
        b0_2 rawResponse = response.a;
        // Only HTTP success plus a success body counts; stored tokens and the saved email are then
        // cleared.
        if (rawResponse.r) {
            GeneralResponse generalResponse = (GeneralResponse) response.b;
            if (generalResponse != null && generalResponse.success) {
                store.clearTokens();
                store.preferences.edit().remove("user_email").apply();
                callback.onSuccess();
                return;
            }
        }
        // HTTP errors and success false both reach here; an "Invalid credentials" message means
        // the existing password was wrong.
        if (AccountRepository.parseErrorBody(response.c).getMessage().contains("Invalid credentials")) {
            k(call, new PasswordMismatchException("Your 'Existing Password' did not match the one on record"));
            return;
        }
        k(call, new ServerException(rawResponse.f));
    }
}
