/*
 * Drives the delete-account screen against a local AccountServer with a signed-in session. The
 * test walks one screen through three states: the button disabled, an empty password refused
 * locally, then a request the server refuses. It checks the toast, the request log and that the
 * session survives.
 */
package com.renneza.module.myps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.AccountTestSupport;
import com.renneza.module.myps.MypsSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AccountServer;

/**
 * Deleting the account: the confirmation box enables the button, an empty password is refused,
 * then the server stand-in refuses and the screen shows its code; the account stays signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class MYPSDeleteTest {
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start().pointClientAt();
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refusedDeletionShowsTheServerCode() {
        MYPSDelete screen = Robolectric.buildActivity(MYPSDelete.class).setup().get();
        EditText password = screen.findViewById(R.id.deletePassword);
        // The delete button starts disabled and only the confirmation checkbox enables it.
        assertFalse(screen.findViewById(R.id.deleteAcc).isEnabled());
        screen.findViewById(R.id.checkboxDeleteText).performClick();
        assertTrue(screen.findViewById(R.id.deleteAcc).isEnabled());
        // With the password empty, the click only sets an error on the field and sends no request.
        screen.findViewById(R.id.deleteAcc).performClick();
        assertEquals(screen.getString(R.string.myps_error_pass), String.valueOf(password.getError()));
        assertTrue(server.requests().isEmpty());

        password.setText("Secret12");
        screen.findViewById(R.id.deleteAcc).performClick();
        // The server's status is appended to the generic error; if myps_error were "Error", the
        // toast would read "Error (E=401)".
        String expected = screen.getString(R.string.myps_error) + " (E=401)";
        assertTrue(AccountTestSupport.await(() -> expected.equals(AccountTestSupport.latestToast())));
        // The password travels as a query parameter of the DELETE request.
        assertTrue(server.requests().contains("DELETE /api/services/app/Session/DeleteAccount?Password=Secret12"));
        // A refused deletion must leave the stored session valid.
        assertTrue(new MypsSession(screen).isValid(true));
    }
}
