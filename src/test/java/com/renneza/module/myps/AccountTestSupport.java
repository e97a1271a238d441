package com.renneza.module.myps;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.projectstar.ishredder.android.standard.R;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.license3.CheckActivation;
import util.PermissionUtil;

/**
 * Shared by the account tests: a signed-in session as the login stores it, a stored activation,
 * and a bounded wait for the answers of the licence server stand-in.
 */
public final class AccountTestSupport {
    private AccountTestSupport() {
    }

    /** The tokens a login leaves in the preferences (see MypsSession.saveLogin). */
    public static void signIn(Context context, boolean withRefreshToken) {
        long hour = 3600_000L;
        android.content.SharedPreferences.Editor editor = PermissionUtil.getPreferences(context).edit()
                .putString("access_token", "access-token-1")
                .putLong("access_token_expiry", System.currentTimeMillis() + hour)
                .putInt("user_id", 7);
        if (withRefreshToken)
            editor.putString("refresh_token", "refresh-token-1")
                    .putLong("refresh_token_expiry", System.currentTimeMillis() + hour);
        editor.commit();
    }

    /** An activation as the account client stores it after the server confirmed it. */
    public static CheckActivation storeActivation(Context context, String editionSku, boolean free, int duration) {
        CheckActivation activation = new CheckActivation("act-1", "lic-1", "KEY-1", "2024-01-01T00:00:00.000",
                "20991231", duration, context.getPackageName(), editionSku, "Edition", free, false);
        new MypsSession(context).saveActivation(activation);
        return activation;
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    public static boolean await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** The text of the newest toast the app showed (its toasts carry their own layout). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return null;
        return ((TextView) toast.getView().findViewById(R.id.toastTitle)).getText().toString();
    }
}
