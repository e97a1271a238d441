/*
 * Handles the login reply and sends each outcome to the target object. A login that needs a second
 * factor hands over only the user id. Otherwise the login is saved, the device token is stored
 * when one is present, and a subscription fetch starts with the same target. Error codes and
 * details text map to distinct exceptions, and every exception goes to the target's a method.
 */
package com.renneza.module.myps;

import app.errors.AccountNotFoundException;
import app.errors.EmailNotConfirmedException;
import app.errors.ServerException;
import app.errors.SessionExpiredException;
import app.errors.TwoFactorRequiredException;
import app.errors.UserLockedException;
import app.license2.GeneralResponse;
import app.license2.LoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoginCallback implements Callback {

    public final LicenseManager manager;
    public final com.bumptech.glide.e_2 target;

    public LoginCallback(LicenseManager manager, com.bumptech.glide.e_2 target) {
        this.manager = manager;
        this.target = target;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful() && response.body() != null && ((LoginResponse) response.body()).success)
            if (((LoginResponse) response.body()).result.requiresTwoFactorVerification) {
                target.n(((LoginResponse) response.body()).result.userId);
            } else {
                MypsSession settings = manager.settings;
                settings.saveLogin((LoginResponse) response.body());

                String token = ((LoginResponse) response.body()).result.loginOriginToken;
                // The device token is written only when the server sends one, so an earlier stored
                // value survives a reply without it.
                if (token != null)
                    settings.preferences.edit().putString("device_token", token).apply();

                // The subscription fetch starts only after saveLogin has stored the new login.
                manager.fetchSubscriptions(false, target);
            }
        else {
            GeneralResponse.ErrorInfo errorInfo = LicenseManager.parseErrorBody(response.errorBody());
            errorInfo.toString();

            switch (errorInfo.code) {
                case 401:
                    // Code 401 is split by case-insensitive matches on the error details, checked
                    // in this order: lockout, inactive account, unconfirmed email. Any other 401
                    // detail becomes AccountNotFoundException.
                    if (errorInfo.getDetails().toLowerCase().contains("user account has been locked out"))
                        this.onFailure(call, new UserLockedException("User is locked for 5 min."));
                    else if (errorInfo.getDetails().toLowerCase().contains("not active and can not log in"))
                        this.onFailure(call, new SessionExpiredException());
                    else if (errorInfo.getDetails().toLowerCase().contains("email address is not confirmed")) {
                        this.onFailure(call, new EmailNotConfirmedException("Your email address is not confirmed. You can not login."));
                    } else
                        this.onFailure(call, new AccountNotFoundException("User has no account."));
                    break;
                // Code 1008 is reported as TwoFactorRequiredException. This is separate from the
                // requiresTwoFactorVerification flag on a successful reply.
                case 1008:
                    this.onFailure(call, new TwoFactorRequiredException());
                    break;
                default:
                    this.onFailure(call, new ServerException(response.code()));
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        target.a(throwable);
    }
}
