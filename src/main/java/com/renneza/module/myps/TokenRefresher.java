package com.renneza.module.myps;

import callbacks.ResultCallback;

import handlers.ResultHandler;

import listeners.ResultListener;

/**
 * Success and failure of each authorize call both re-run refreshToken, so refreshing repeats until
 * the stored token is empty.
 */
public final class TokenRefresher implements ResultListener {
    public final AccountRepository manager;
    public final ResultCallback callback;

    public TokenRefresher(AccountRepository accountRepository, ResultCallback resultCallback) {
        manager = accountRepository;
        callback = resultCallback;
    }

    @Override // listeners.ResultListener
    public final void onFailure(Throwable thr) {
        refreshToken();
    }

    public final void refreshToken() {
        SessionStore store = manager.settings;
        String str = store.getToken(true);
        // No token left: clear stored tokens and report success, not failure.
        if (str.isEmpty()) {
            store.clearTokens();
            callback.onSuccess();
        } else {
            AccountRepository.getApi(manager.context).authorize("Bearer " + str).f(new ResultHandler(19, this));
        }
    }

    @Override // listeners.ResultListener
    public final void onSuccess() {
        refreshToken();
    }
}
