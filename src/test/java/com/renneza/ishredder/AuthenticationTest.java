/*
 * Exercises the PIN screen in its set, ask and remove modes, chosen by the AUTH_KEY extra. The
 * helpers open the activity in a mode, tap digit keys and then idle the main looper for a second,
 * and read the stored PIN from the default preferences under the key build. The first test runs
 * set, locked start, unlock and removal in that order, because each step depends on the PIN the
 * previous one left. The second shows that a confirmation that does not match stores nothing.
 */
package com.renneza.ishredder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.screen.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

    /**
     * Key ids indexed by digit, so KEYS[3] is the 3 key.
     */
    private static final int[] KEYS = {R.id.auth0, R.id.auth1, R.id.auth2, R.id.auth3, R.id.auth4,
            R.id.auth5, R.id.auth6, R.id.auth7, R.id.auth8, R.id.auth9};

    @Before
    public void setUp() {
        // Gives the shadow environment an external directory before each activity starts.
        ShadowEnvironment.addExternalDir("sdcard");
    }

    private static Authentication open(int authKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Authentication.class).putExtra("AUTH_KEY", authKey);
        return Robolectric.buildActivity(Authentication.class, intent).setup().get();
    }

    private static void type(Activity activity, String pin) {
        // c - '0' turns a digit character into its index, so the pin may only hold 0-9 or the
        // lookup goes out of range; idling one second lets delayed handling of the entry run.
        for (char c : pin.toCharArray()) activity.findViewById(KEYS[c - '0']).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String pin() {
        // Null when no PIN is stored.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("build", null);
    }

    // Set a PIN (entered twice), the next start asks for it, unlock opens StartActivity, then remove it
    @Test
    public void setLockUnlockRemove() {
        Authentication set = open(Authentication.AUTH_SET);
        type(set, "1234");
        // The first entry only leads to the confirmation, so the screen stays open.
        assertFalse(set.isFinishing());
        type(set, "1234");
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertEquals("1234", pin());

        StartActivity locked = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With a PIN stored, StartActivity launches Authentication in ask mode and finishes
        // itself.
        Intent ask = shadowOf(locked).getNextStartedActivity();
        assertEquals(Authentication.class.getName(), ask.getComponent().getClassName());
        assertEquals(Authentication.AUTH_ASK, ask.getIntExtra("AUTH_KEY", -1));
        assertTrue(locked.isFinishing());

        Authentication unlock = Robolectric.buildActivity(Authentication.class, ask).setup().get();
        // A wrong PIN starts nothing and keeps the screen open.
        type(unlock, "9999");
        assertNull(shadowOf(unlock).getNextStartedActivity());
        assertFalse(unlock.isFinishing());
        type(unlock, "1234");
        Intent next = shadowOf(unlock).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // The onward StartActivity intent carries AUTH_KEY 0.
        assertEquals(0, next.getIntExtra("AUTH_KEY", -1));

        Authentication remove = open(Authentication.AUTH_REMOVE);
        type(remove, "1234");
        assertTrue(remove.isFinishing());
        // Removal clears the stored PIN.
        assertNull(pin());
    }

    // A second entry that differs sets no PIN
    @Test
    public void mismatchedSecondEntrySetsNothing() {
        Authentication set = open(Authentication.AUTH_SET);
        type(set, "1234");
        // The second entry differs from the first.
        type(set, "4321");
        assertFalse(set.isFinishing());
        assertNull(pin());
    }
}
