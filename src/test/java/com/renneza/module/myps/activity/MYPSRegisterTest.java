/*
 * Drives the register screen against a local AccountServer without a session. One test ticks the
 * terms and submits valid fields, then checks the formatted register error and the request log.
 * The other submits a series of bad inputs on one screen, reusing fill to reset the fields. It
 * checks each field error and that no request was sent.
 */
package com.renneza.module.myps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/**
 * Registering from the register screen: the terms box enables the button, the fields and the
 * password rule are checked first, then the server stand-in refuses and the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class MYPSRegisterTest {
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start().pointClientAt();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Names and email are fixed; only the two passwords vary between calls.
     */
    private static void fill(MYPSRegister screen, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.registerFirstName)).setText("Ada");
        ((EditText) screen.findViewById(R.id.registerLastName)).setText("Lovelace");
        ((EditText) screen.findViewById(R.id.registerEmail)).setText("ada@mail.example");
        ((EditText) screen.findViewById(R.id.registerPassword)).setText(password);
        ((EditText) screen.findViewById(R.id.registerPasswordConfirm)).setText(confirm);
    }

    @Test
    public void refusedRegistrationShowsTheRegisterError() {
        MYPSRegister screen = Robolectric.buildActivity(MYPSRegister.class).setup().get();
        fill(screen, "Secret1!x", "Secret1!x");
        // The click on the terms area ticks the terms box, which enables the register button.
        screen.findViewById(R.id.checkboxTermsArea).performClick();
        screen.findViewById(R.id.register).performClick();
        // myps_error_code_register is a format string whose placeholder gets the server's code,
        // here "E=2".
        String expected = String.format(screen.getString(R.string.myps_error_code_register), "E=2");
        assertTrue(AccountTestSupport.await(() -> expected.equals(AccountTestSupport.latestToast())));
        assertTrue(server.requests().contains("POST /api/services/app/Account/Register"));
    }

    @Test
    public void termsUntickedWeakOrMismatchedPasswordsSendNothing() {
        MYPSRegister screen = Robolectric.buildActivity(MYPSRegister.class).setup().get();
        EditText password = screen.findViewById(R.id.registerPassword);
        fill(screen, "Secret1!x", "Secret1!x");
        // With the terms unticked the button is disabled; the click that follows must send
        // nothing, which the final request-log check confirms.
        assertFalse(screen.findViewById(R.id.register).isEnabled());
        screen.findViewById(R.id.register).performClick();

        screen.findViewById(R.id.checkboxTermsArea).performClick();
        assertTrue(screen.findViewById(R.id.register).isEnabled());
        // Both passwords pass the rule here, so only the mismatch can fail.
        fill(screen, "Secret1!x", "Secret1!y");
        screen.findViewById(R.id.register).performClick();
        assertEquals(screen.getString(R.string.myps_error_pass_match), String.valueOf(password.getError()));
        // Secret12 is rejected by the password rule, while Secret1!x passed it above.
        fill(screen, "Secret12", "Secret12");
        screen.findViewById(R.id.register).performClick();
        assertEquals(screen.getString(R.string.myps_error_pass_syntax), String.valueOf(password.getError()));
        ((EditText) screen.findViewById(R.id.registerFirstName)).setText(" ");
        // The password is still the rejected Secret12, yet the error is reported on the first
        // name, and a single space counts as no name.
        screen.findViewById(R.id.register).performClick();
        assertEquals(screen.getString(R.string.myps_error_firstname),
                String.valueOf(((EditText) screen.findViewById(R.id.registerFirstName)).getError()));
        assertTrue(server.requests().isEmpty());
    }
}
