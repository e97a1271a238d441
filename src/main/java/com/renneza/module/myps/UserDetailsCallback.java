/*
 * Processes a user-details response. A returned user is cached in SharedPreferences and passed to
 * the e_2 callback, and any error is passed through onFailure. A user whose id differs from
 * previousUsers[0] first triggers clearUserData. When the body succeeds but holds no user,
 * allowRetry chooses between a refreshToken call that hands this callback to a ResultHandler and
 * clearing the user with a UserNotFoundException. Failed responses whose error body has code 4000
 * clear the tokens and raise SessionExpiredException.
 */
package com.renneza.module.myps;

import android.content.SharedPreferences;

import retrofit2.Call;

import retrofit2.Callback;

import retrofit2.Response;

import handlers.ResultHandler;

import app.license2.UserDetailResponse;

import app.license3.UserDetail;

import com.bumptech.glide.e_2;

import app.errors.UserNotFoundException;

import app.errors.SessionExpiredException;

public final class UserDetailsCallback implements Callback {
    public final LicenseManager manager;
    /**
     * Only index 0 is read. A null entry means there is no earlier user, so nothing is cleared.
     */
    public final UserDetail[] previousUsers;
    public final e_2 callback;

    public final boolean allowRetry;

    public UserDetailsCallback(LicenseManager accountRepository, UserDetail[] userDetailArr, e_2 errorListener, boolean z) {
        manager = accountRepository;
        previousUsers = userDetailArr;
        callback = errorListener;
        allowRetry = z;
    }

    @Override
    public final void onFailure(Call call, Throwable thr) {
        callback.a(thr);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        MypsSession store = manager.settings;

        if (response.isSuccessful()) {
            UserDetailResponse body = (UserDetailResponse) response.body();
            if (body != null && body.success) {
                UserDetail user = body.result.getUser();
                if (user != null) {
                    UserDetail previousUser = previousUsers[0];
                    // A different account signed in: drop the previous user's data
                    if (previousUser != null && previousUser.getId() != user.getId()) {
                        store.clearUserData();
                    }
                    SharedPreferences prefs = store.preferences;
                    // The email is stored lower-cased and the full user as Gson JSON, each with
                    // its own apply call.
                    prefs.edit().putString("user_email", user.getEmailAddress().toLowerCase()).apply();
                    prefs.edit().putString("user_details", store.gson.toJson(user)).apply();
                    callback.b(user);
                    return;
                }
                if (allowRetry) {
                    manager.refreshToken(false, new ResultHandler(23, this));
                    return;
                } else {
                    store.clearUser();
                    onFailure(call, new UserNotFoundException());
                    return;
                }
            }
        }
        if (LicenseManager.parseErrorBody(response.errorBody()).code == 4000) {
            store.clearTokens();
            onFailure(call, new SessionExpiredException());
        } else {
            onFailure(call, new Exception("Error while retrieving user details"));
        }
    }
}
