/*
 * Drives the change-password screen under Robolectric against a local AccountServer, with a
 * signed-in session set up before each test. Each test builds the activity with setup(), fills the
 * three fields through fill, clicks the change button, then reads field errors, the latest toast
 * or the server's request log. The first test covers a request that reaches the server. The second
 * covers checks that stop before any request, plus the show-password toggle.
 */
package com.renneza.module.myps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.AccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AccountServer;

/**
 * Changing the password: the three fields and the password rule are checked first, then the
 * server stand-in refuses, the screen shows the error and stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class MYPSChangePassTest {
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start().pointClientAt();
        // Signs in through the application before any screen is built, so the change screen starts
        // with a session.
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets all three fields on every call, so one screen can take several attempts with nothing
     * left over from the last one.
     */
    private static void fill(MYPSChangePass screen, String current, String next, String confirm) {
        ((EditText) screen.findViewById(R.id.passCurrent)).setText(current);
        ((EditText) screen.findViewById(R.id.passNew)).setText(next);
        ((EditText) screen.findViewById(R.id.passConfirm)).setText(confirm);
    }

    @Test
    public void refusedChangeShowsTheError() {
        MYPSChangePass screen = Robolectric.buildActivity(MYPSChangePass.class).setup().get();
        fill(screen, "Old1!pass", "New1!pass", "New1!pass");
        screen.findViewById(R.id.change).performClick();
        // The toast only appears after the server's reply, so it is polled with await, and a false
        // result from await fails the test.
        assertTrue(AccountTestSupport.await(() -> screen.getString(R.string.myps_error).equals(AccountTestSupport.latestToast())));
        assertTrue(server.requests().contains("POST /api/services/app/Profile/ChangePassword"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void weakOrMismatchedPasswordsSendNothingAndShownPasswordsAreHiddenOnPause() {
        org.robolectric.android.controller.ActivityController<MYPSChangePass> controller = Robolectric.buildActivity(MYPSChangePass.class).setup();
        MYPSChangePass screen = controller.get();
        EditText next = screen.findViewById(R.id.passNew);
        // The new password is valid here, so the error can only come from the confirmation not
        // matching.
        fill(screen, "Old1!pass", "New1!pass", "New1!other");
        screen.findViewById(R.id.change).performClick();
        // The mismatch error is set on the new-password field, not on the confirmation field.
        assertEquals(screen.getString(R.string.myps_error_pass_match), String.valueOf(next.getError()));
        fill(screen, "Old1!pass", "newpassword", "newpassword");
        screen.findViewById(R.id.change).performClick();
        assertEquals(screen.getString(R.string.myps_error_pass_syntax), String.valueOf(next.getError()));
        // Neither failed attempt may reach the network, so the request log is still empty.
        assertTrue(server.requests().isEmpty());

        screen.findViewById(R.id.passNewView).performClick();
        assertFalse(next.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Pausing the activity must put the mask back on a password the toggle made visible.
        controller.pause();
        assertTrue(next.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
