/*
 * Drives the login screen against a local AccountServer, with no session signed in. One test sends
 * valid-looking credentials and checks that the refusal shows the credentials error, leaves the
 * button usable and opens no other screen. The other clicks login with bad fields in turn to check
 * the order of local checks. It then follows the register and reset links.
 */
package com.renneza.module.myps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.AccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AccountServer;

/**
 * Logging in from the login screen: the fields are checked first, then the server stand-in
 * refuses and the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class MYPSLoginTest {
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        // No sign-in here: login runs without a session.
        server = AccountServer.start().pointClientAt();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refusedLoginShowsTheCredentialsError() {
        MYPSLogin login = Robolectric.buildActivity(MYPSLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.loginEmail)).setText("user@mail.example");
        ((EditText) login.findViewById(R.id.loginPassword)).setText("Secret1!");
        login.findViewById(R.id.login).performClick();
        // The credentials error appears after the reply, so it is awaited rather than read at the
        // click.
        assertTrue(AccountTestSupport.await(() -> login.getString(R.string.myps_error_login_credentials).equals(AccountTestSupport.latestToast())));
        // After a refusal the login button is enabled again, so another try is possible.
        assertTrue(login.findViewById(R.id.login).isEnabled());
        assertTrue(server.requests().contains("POST /api/TokenAuth/Authenticate"));
        // A refused login must not start any other activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void fieldsAreCheckedBeforeAnyRequestAndTheLinksOpenTheirScreens() {
        MYPSLogin login = Robolectric.buildActivity(MYPSLogin.class).setup().get();
        EditText email = login.findViewById(R.id.loginEmail);
        EditText password = login.findViewById(R.id.loginPassword);
        // Checks run one field at a time: empty email first, then a malformed email, then the
        // missing password. Each click stops at the first failing field.
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.myps_error_email), String.valueOf(email.getError()));
        email.setText("not-an-address");
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.myps_error_email_wrong), String.valueOf(email.getError()));
        email.setText("user@mail.example");
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.myps_error_pass), String.valueOf(password.getError()));
        // None of the three failed clicks may have reached the server.
        assertTrue(server.requests().isEmpty());

        login.findViewById(R.id.register).performClick();
        // Each getNextStartedActivity call takes the oldest started intent, so this one belongs to
        // the register click.
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(MYPSRegister.class.getName(), register.getComponent().getClassName());
        login.findViewById(R.id.reset).performClick();
        Intent reset = shadowOf(login).getNextStartedActivity();
        assertEquals(MYPSReset.class.getName(), reset.getComponent().getClassName());
    }
}
