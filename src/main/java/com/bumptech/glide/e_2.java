package com.bumptech.glide;

import app.license3.UserDetail;

/**
 * Receives the outcome of a login: a(error) when it failed, b(user) once the user's details are
 * loaded, n(userId) when the server asks for a second-factor code first.
 */
public abstract class e_2 {

    /** The language code of the locale the app runs in. */
    public static String languageCode() {
        return java.util.Locale.getDefault().getLanguage();
    }

    public abstract void a(Throwable throwable);

    public abstract void b(UserDetail userDetail);

    public abstract void n(int userId);
}
