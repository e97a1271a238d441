/*
 * Gives access to the app-wide SingletonApplication by casting the application context, either
 * statically from any Context or through a stored one.
 */
package com.renneza.ishredder;

import android.content.Context;

public class Database {
    private Context context;

    public Database(Context context) {
        this.context = context;
    }

    public static SingletonApplication get(Context context) {
        return ((SingletonApplication) context.getApplicationContext());
    }

    public SingletonApplication get() {
        return ((SingletonApplication) context.getApplicationContext());
    }
}
