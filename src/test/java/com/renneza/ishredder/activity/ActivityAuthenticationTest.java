/*
 * Exercises the PIN screen in the three modes chosen by the "auth_key" extra: 0 sets a PIN, 1
 * removes it and 2 unlocks. The PIN lives under "build" in the default shared preferences, which
 * each test reads or seeds directly. While a PIN is stored, Home and the two settings screens
 * finish and start the PIN screen, which reopens them after the right entry.
 */
package com.renneza.ishredder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.settings.SettingsGeneral;
import com.renneza.ishredder.activity.settings.SettingsReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Set a PIN twice, remove it, and unlock the app with it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAuthenticationTest {
    /**
     * Key ids are in digit order, so each digit's value is its index.
     */
    private static final int[] KEYS = {R.id.auth0, R.id.auth1, R.id.auth2, R.id.auth3, R.id.auth4,
            R.id.auth5, R.id.auth6, R.id.auth7, R.id.auth8, R.id.auth9};

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static ActivityAuthentication open(Intent intent) {
        return Robolectric.buildActivity(ActivityAuthentication.class, intent).setup().get();
    }

    /** Presses the keypad's digit keys, then lets the screen's delayed step run. */
    private static void type(ActivityAuthentication auth, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns '7' into 7, which picks R.id.auth7.
            auth.findViewById(KEYS[digit - '0']).performClick();
        }
        // 700 ms of main-looper time lets the screen's delayed handling of a full entry run, and
        // the checks that follow depend on that step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private static String title(ActivityAuthentication auth) {
        return ((TextView) auth.findViewById(R.id.mTitle)).getText().toString();
    }

    @Test
    public void pinIsSetAfterTwoMatchingEntriesAndRemovedWithItself() {
        ActivityAuthentication set = open(new Intent().putExtra("auth_key", 0));
        set.findViewById(R.id.auth5).performClick();
        // Pressing 5 then the back key leaves the field empty, so typing 123 shows as "123".
        set.findViewById(R.id.authBack).performClick();
        type(set, "123");
        assertEquals("123", set.pinInput.getText().toString());
        // The fourth digit completes an entry, and the screen asks for it again.
        type(set, "4");
        assertEquals(set.getString(R.string.auth_pin_reenter), title(set));
        // A second entry that differs starts over.
        type(set, "9999");
        assertEquals(set.getString(R.string.auth_pin_enter), title(set));
        assertNull(prefs().getString("build", null));
        type(set, "1234");
        // Two matching entries store 1234 and close the screen with RESULT_OK.
        type(set, "1234");
        assertEquals("1234", prefs().getString("build", null));
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());

        ActivityAuthentication remove = open(new Intent().putExtra("auth_key", 1));
        // A wrong PIN in remove mode keeps the stored one, clears the field and leaves the screen
        // open.
        type(remove, "4321");
        assertEquals("1234", prefs().getString("build", null));
        assertFalse(remove.isFinishing());
        assertEquals("", remove.pinInput.getText().toString());
        type(remove, "1234");
        assertNull(prefs().getString("build", null));
        assertTrue(remove.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(remove).getResultCode());
    }

    @Test
    public void storedPinLocksHomeUntilTheRightPinIsEntered() {
        prefs().edit().putString("build", "1234").commit();
        Home locked = Robolectric.buildActivity(Home.class).setup().get();
        Intent ask = shadowOf(locked).getNextStartedActivity();
        assertEquals(ActivityAuthentication.class.getName(), ask.getComponent().getClassName());
        // While locked, Home asks for mode 2 and closes itself.
        assertEquals(2, ask.getIntExtra("auth_key", -1));
        assertTrue(locked.isFinishing());

        ActivityAuthentication auth = open(ask);
        type(auth, "4321");
        // A wrong unlock PIN switches the title to the wrong-PIN text and starts nothing.
        assertEquals(auth.getString(R.string.auth_pin_wrong), title(auth));
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertFalse(auth.isFinishing());
        type(auth, "1234");
        Intent home = shadowOf(auth).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertTrue(auth.isFinishing());

        // A Home built from the intent the PIN screen sent stays open and shows its settings
        // button.
        Home unlocked = Robolectric.buildActivity(Home.class, home).setup().get();
        assertFalse(unlocked.isFinishing());
        assertNotNull(unlocked.findViewById(R.id.homeSettings));
    }

    @Test
    public void lockedSettingsScreensReopenThemselvesAfterUnlock() {
        prefs().edit().putString("build", "1234").commit();
        Class<?>[] screens = {SettingsGeneral.class, SettingsReport.class};
        // Each locked settings screen finishes. After the right PIN, the PIN screen starts that
        // same screen again, and it now stays open.
        for (Class<?> screen : screens) {
            Activity locked = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            assertTrue(locked.isFinishing());
            ActivityAuthentication auth = open(shadowOf(locked).getNextStartedActivity());
            type(auth, "1234");
            Intent back = shadowOf(auth).getNextStartedActivity();
            assertEquals(screen.getName(), back.getComponent().getClassName());
            Activity unlocked = Robolectric.buildActivity(screen.asSubclass(Activity.class), back).setup().get();
            assertFalse(unlocked.isFinishing());
        }
    }
}
