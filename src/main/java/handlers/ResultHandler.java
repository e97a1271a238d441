package handlers;

import app.common.DelegateWrapper;
import app.errors.ServerException;
import app.license2.GeneralResponse;
import app.listeners.ResultListener;

import com.renneza.module.myps.AccountCheckCallback;
import com.renneza.module.myps.ActivateCallback;
import com.renneza.module.myps.LicenseListCallback;
import com.renneza.module.myps.LicenseManager;
import com.renneza.module.myps.TokenRefresher;
import com.renneza.module.myps.UserDetailsCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Carries a request's outcome on to its target, by kind:
 * 15, 17, 18, 23: after a token refresh, repeat the licence list, activation check, activation
 * deletion or user details request once (target is that request's callback);
 * 19: a logout call of the TokenRefresher;
 * 20, 21, 22: a plain server answer (password reset, e-mail confirmation, two-factor code) to a
 * ResultListener target;
 * any other kind with a DelegateWrapper target: the screen waiting for a request, finished by
 * finish() / notifyFinished().
 */
public final class ResultHandler implements Callback<GeneralResponse>, ResultListener {
    public final int kind;
    public final Object target;

    public ResultHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void finish() {
        if (target instanceof DelegateWrapper) ((DelegateWrapper) target).finish();
        else if (target instanceof ResultListener) ((ResultListener) target).onSuccess();
    }

    public void notifyFinished() {
        finish();
    }

    @Override
    public void onSuccess() {
        switch (kind) {
            case 15: {
                LicenseListCallback owner = (LicenseListCallback) target;
                owner.manager.fetchLicenseList(false, owner.holder);
                break;
            }
            case 17: {
                ActivateCallback owner = (ActivateCallback) target;
                LicenseManager.verifyLicense(owner.context, false, false, false, owner.view);
                break;
            }
            case 18: {
                AccountCheckCallback owner = (AccountCheckCallback) target;
                owner.manager.checkKey(false, owner.checkOnly, owner.callback, owner.accountId);
                break;
            }
            case 23: {
                UserDetailsCallback owner = (UserDetailsCallback) target;
                owner.manager.fetchSubscriptions(false, owner.callback);
                break;
            }
            default:
                if (target instanceof ResultListener) ((ResultListener) target).onSuccess();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        switch (kind) {
            case 15:
                ((LicenseListCallback) target).onFailure(null, throwable);
                break;
            case 17:
                ((ActivateCallback) target).onFailure(null, throwable);
                break;
            case 18:
                ((AccountCheckCallback) target).onFailure(null, throwable);
                break;
            case 23:
                ((UserDetailsCallback) target).onFailure(null, throwable);
                break;
            default:
                if (target instanceof ResultListener) ((ResultListener) target).onFailure(throwable);
                else if (target instanceof DelegateWrapper) ((DelegateWrapper) target).finish();
        }
    }

    @Override
    public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
        if (kind == 19) {
            // The token just sent to logout is spent whatever the answer: drop it, so the
            // TokenRefresher's loop ends.
            ((TokenRefresher) target).manager.settings.clearTokens();
        }
        if (response.isSuccessful() && response.body() != null && response.body().success) onSuccess();
        else {
            GeneralResponse.ErrorInfo error = LicenseManager.parseErrorBody(response.errorBody());
            onFailure(new ServerException(error.code != -1 ? error.code : response.code()));
        }
    }

    @Override
    public void onFailure(Call<GeneralResponse> call, Throwable throwable) {
        if (kind == 19) ((TokenRefresher) target).manager.settings.clearTokens();
        onFailure(throwable);
    }
}
