/*
 * Sends logout requests for the stored token until getToken(true) returns empty, then clears
 * tokens and signals success. Each logout call's ResultHandler is given this object, and both
 * onSuccess and onFailure re-enter refreshToken, so a failed logout is retried rather than
 * reported.
 */
package com.renneza.module.myps;



import handlers.ResultHandler;

import app.listeners.ResultListener;

public final class TokenRefresher implements ResultListener {
    public final LicenseManager manager;
    public final ResultListener callback;

    public TokenRefresher(LicenseManager accountRepository, ResultListener resultCallback) {
        manager = accountRepository;
        callback = resultCallback;
    }

    @Override // app.listeners.ResultListener
    public final void onFailure(Throwable thr) {
        refreshToken();
    }

    public final void refreshToken() {
        MypsSession store = manager.settings;
        String str = store.getToken(true);
        // An empty token is the only exit here, and the wrapped callback is never given a failure.
        if (str.isEmpty()) {
            store.clearTokens();
            callback.onSuccess();
        } else {
            LicenseManager.getApi(manager.context).logout("Bearer " + str).enqueue(new ResultHandler(19, this));
        }
    }

    @Override // app.listeners.ResultListener
    public final void onSuccess() {
        refreshToken();
    }
}
