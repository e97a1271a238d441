package com.renneza.module.myps;

import android.content.SharedPreferences;

import ca.c_2;

import ca.f_2;

import ca.r0_2;

import handlers.ResultHandler;

import app.license2.UserDetailResponse;

import app.license3.UserDetail;

import listeners.ErrorListener;

import exceptions.UserNotFoundException;

import exceptions.SessionExpiredException;

/**
 * Loads the signed-in user, caches it, and maps empty or failed replies to typed errors.
 */
public final class UserDetailsCallback implements f_2 {
    public final AccountRepository manager;
    public final UserDetail[] previousUsers;
    public final ErrorListener callback;

    public final boolean allowRetry;

    public UserDetailsCallback(AccountRepository accountRepository, UserDetail[] userDetailArr, ErrorListener errorListener, boolean z) {
        manager = accountRepository;
        previousUsers = userDetailArr;
        callback = errorListener;
        allowRetry = z;
    }

    @Override // ca.f_2
    public final void k(c_2 call, Throwable thr) {
        callback.onFailure(thr);
    }

    @Override // ca.f_2
    public final void c(c_2 call, r0_2 response) {
        SessionStore store = manager.settings;

        if (response.a.r) {
            UserDetailResponse body = (UserDetailResponse) response.b;
            if (body != null && body.success) {
                UserDetail user = body.result.getUser();
                if (user != null) {
                    // previousUsers holds one slot; a null entry means no earlier user, so no data
                    // is cleared.
                    UserDetail previousUser = previousUsers[0];
                    // A different account signed in: drop the previous user's data
                    if (previousUser != null && previousUser.getId() != user.getId()) {
                        store.clearUserData();
                    }
                    SharedPreferences prefs = store.preferences;
                    prefs.edit().putString("user_email", user.getEmailAddress().toLowerCase()).apply();
                    prefs.edit().putString("user_details", store.serializer.f(user)).apply();
                    callback.onUserLoaded(user);
                    return;
                }
                // A success body with no user: if allowRetry, refresh the token and pass this
                // callback on; otherwise clear the user and fail.
                if (allowRetry) {
                    manager.refreshToken(false, new ResultHandler(23, this));
                    return;
                } else {
                    store.clearUser();
                    k(call, new UserNotFoundException());
                    return;
                }
            }
        }
        // Error code 4000 maps to an expired session, so tokens are cleared before failing; any
        // other error gets a generic message.
        if (AccountRepository.parseErrorBody(response.c).code == 4000) {
            store.clearTokens();
            k(call, new SessionExpiredException());
        } else {
            k(call, new Exception("Error while retrieving user details"));
        }
    }
}
