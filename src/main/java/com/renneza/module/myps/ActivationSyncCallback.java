/*
 * Continues a LicenseCheckCallback after a follow-up request. Kind 0 follows a key check and
 * reports success whatever that check returns. Any other kind follows a token refresh: success
 * repeats activateLicense, while failure clears the session on UserNotFoundException and passes
 * the error on.
 */
package com.renneza.module.myps;

import app.errors.UserNotFoundException;
import app.listeners.ResultListener;

public final class ActivationSyncCallback implements ResultListener {

    public final LicenseCheckCallback owner;
    public final int kind;

    public ActivationSyncCallback(LicenseCheckCallback owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        switch (kind) {
            default:
                // The third activateLicense argument is always false here, because
                // LicenseCheckCallback carries no verifyAgain flag.
                owner.manager.activateLicense(false, owner.forceRefresh, false, owner.callback);
                break;
            case 0:
                notifySuccess();
                break;
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        switch (kind) {
            default:
                if (throwable instanceof UserNotFoundException)
                    owner.manager.settings.clearSession();
                if (owner.callback != null)
                    owner.callback.onFailure(throwable);
                break;
            case 0:
                notifySuccess();
                break;
        }
    }

    public void notifySuccess() {
        if (owner.callback != null) owner.callback.onSuccess();
    }

}
