/*
 * Drives the reset screen against a local AccountServer without a session. One screen is taken
 * from an empty address, to a malformed one, to a valid one. The first two must only set field
 * errors. The last sends the reset request and shows the server's status in a toast.
 */
package com.renneza.module.myps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** Asking for a password reset: the address is checked, then the server stand-in refuses. */
@RunWith(RobolectricTestRunner.class)
public class MYPSResetTest {
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start().pointClientAt();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refusedResetShowsTheServerCode() {
        MYPSReset screen = Robolectric.buildActivity(MYPSReset.class).setup().get();
        EditText email = screen.findViewById(R.id.resetEmail);
        // The empty address gets myps_error_email; a malformed one gets the separate
        // myps_error_email_wrong.
        screen.findViewById(R.id.resetSend).performClick();
        assertEquals(screen.getString(R.string.myps_error_email), String.valueOf(email.getError()));
        email.setText("wrong");
        screen.findViewById(R.id.resetSend).performClick();
        assertEquals(screen.getString(R.string.myps_error_email_wrong), String.valueOf(email.getError()));
        assertTrue(server.requests().isEmpty());

        email.setText("user@mail.example");
        screen.findViewById(R.id.resetSend).performClick();
        // The server's status is appended to the generic error, as on the delete screen.
        String expected = screen.getString(R.string.myps_error) + " (E=401)";
        assertTrue(AccountTestSupport.await(() -> expected.equals(AccountTestSupport.latestToast())));
        // The address goes in the query string URL-encoded, so '@' is sent as %40.
        assertTrue(server.requests().contains("POST /api/services/app/Account/SendPasswordResetCode?emailAddress=user%40mail.example"));
        // A refused reset leaves the screen open.
        assertTrue(!screen.isFinishing());
    }
}
