/*
 * Continues an ActivationCheckCallback after a follow-up request. Kind 0 follows the key check,
 * and both its success and its failure report success to the owner's listener, so the saved
 * activation stands. Any other kind follows a token refresh: success repeats activateLicense with
 * the owner's flags, while failure clears the session on UserNotFoundException and passes the
 * error on.
 */
package com.renneza.module.myps;

import app.errors.UserNotFoundException;
import app.listeners.ResultListener;

public final class ActivationRetryCallback implements ResultListener {

    public final ActivationCheckCallback owner;
    public final int kind;

    public ActivationRetryCallback(ActivationCheckCallback owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        switch (kind) {
            default:
                owner.manager.activateLicense(false, owner.forceRefresh, owner.verifyAgain, owner.callback);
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
