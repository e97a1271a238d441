/*
 * Exercises LicenseManager against a local AccountServer that refuses: login, licence list,
 * activation, verification, freeing a slot, account deletion, token refresh and logout. Answers
 * arrive through listeners that set an AtomicReference, which the tests poll with await while
 * pumping the main looper. After each answer the tests check the recorded request lines and what
 * is left in MypsSession and the shared preferences. The server is started and the client pointed
 * at it before each test, and stopped after.
 */
package com.renneza.module.myps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bumptech.glide.e_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.errors.AccountNotFoundException;
import app.errors.ServerException;
import app.errors.UserNotFoundException;
import app.license3.UserDetail;
import app.listeners.ResultListener;
import handlers.ResultHandler;
import server.AccountServer;
import util.PermissionUtil;

/**
 * The licence account client against the server stand-in, which refuses every request: each group
 * of calls reaches the server and hands the refusal to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseManagerTest {
    private AccountServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = AccountServer.start().pointClientAt();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Records what a ResultListener was told. */
    static final class Outcome implements ResultListener {
        /**
         * Holds "success" or the Throwable, and stays null until a callback arrives; the await
         * conditions test for that.
         */
        final AtomicReference<Object> result = new AtomicReference<>();

        @Override
        public void onSuccess() {
            result.set("success");
        }

        @Override
        public void onFailure(Throwable throwable) {
            result.set(throwable);
        }
    }

    @Test
    public void loginIsRefusedAsUnknownAccount() {
        // Set by whichever of the three callbacks fires: a Throwable, a UserDetail or an Integer
        // user id.
        AtomicReference<Object> answer = new AtomicReference<>();
        new LicenseManager(context).registerDevice("user@mail.example", "Secret1!", null, new e_2() {
            @Override
            public void a(Throwable throwable) {
                answer.set(throwable);
            }

            @Override
            public void b(UserDetail userDetail) {
                answer.set(userDetail);
            }

            @Override
            public void n(int userId) {
                answer.set(userId);
            }
        });
        assertTrue(AccountTestSupport.await(() -> answer.get() != null));
        // On failure the message shows what actually arrived.
        assertTrue(String.valueOf(answer.get()), answer.get() instanceof AccountNotFoundException);
        assertTrue(server.requests().contains("POST /api/TokenAuth/Authenticate"));
        // A refused login leaves no valid session behind.
        assertFalse(new MypsSession(context).isValid(false));
    }

    @Test
    public void licenceListIsRefusedAfterOneTokenRefresh() {
        // true also stores a refresh token, so the client can try a refresh after the refusal.
        AccountTestSupport.signIn(context, true);
        Outcome outcome = new Outcome();
        // The listener is wrapped in a ResultHandler with 0 as its first argument.
        new LicenseManager(context).fetchLicenseList(true, new ResultHandler(0, outcome));
        assertTrue(AccountTestSupport.await(() -> outcome.result.get() != null));
        // The list request is sent first, and the refresh request follows it.
        assertEquals("GET /api/services/app/License/GetAllCurrentUserLicenses", server.requests().get(0));
        assertTrue(server.requests().contains("POST /api/TokenAuth/RefreshToken"));
    }

    @Test
    public void activationIsRefusedAndNothingIsStored() {
        AccountTestSupport.signIn(context, false);
        LicenseManager manager = new LicenseManager(context);
        // Free licence, answered on this thread.
        assertEquals(Boolean.FALSE, manager.activateLicense(true, true, false, null));
        assertTrue(server.requests().contains("POST /api/services/app/License/FreeLicense"));
        // Nothing counts as a licence after the refused free licence.
        assertFalse(LicenseManager.hasLicense(context));

        // Checking a stored activation: a refusal without a refresh left drops the session and the
        // activation.
        AccountTestSupport.storeActivation(context, "x.pro", false, 365);
        // The static check also returns FALSE directly and asks the server for the stored
        // activation's id.
        assertEquals(Boolean.FALSE, LicenseManager.verifyLicense(context, false, true, false, null));
        assertTrue(server.requests().contains("GET /api/services/app/License/GetActivation?id=act-1"));
        assertFalse(LicenseManager.hasLicense(context));
        assertFalse(new MypsSession(context).isValid(true));

        // Freeing a device slot: refused, then the failed refresh reports an unknown user.
        AccountTestSupport.signIn(context, false);
        Outcome outcome = new Outcome();
        // null return; the answer arrives later through the listener.
        assertNull(manager.checkKey(true, false, outcome, "act-2"));
        assertTrue(AccountTestSupport.await(() -> outcome.result.get() != null));
        // The unknown-user error comes from the failed refresh, not the ServerException of the
        // refused delete.
        assertTrue(String.valueOf(outcome.result.get()), outcome.result.get() instanceof UserNotFoundException);
        assertTrue(server.requests().contains("DELETE /api/services/app/License/DeleteActivation?activationId=act-2"));
    }

    @Test
    public void accountDeletionIsRefusedWithTheServerCode() {
        LicenseManager manager = new LicenseManager(context);
        // Without a session nothing is sent.
        Outcome offline = new Outcome();
        // With no session the listener is told at once, since the test reads the result without
        // waiting.
        manager.deleteDevice("Secret12", offline);
        // The cast throws if anything other than a ServerException arrived, which also fails the
        // test.
        assertEquals(401, ((ServerException) offline.result.get()).code);
        assertTrue(server.requests().isEmpty());

        AccountTestSupport.signIn(context, false);
        Outcome outcome = new Outcome();
        manager.deleteDevice("Secret12", outcome);
        assertTrue(AccountTestSupport.await(() -> outcome.result.get() != null));
        assertTrue(String.valueOf(outcome.result.get()), outcome.result.get() instanceof ServerException);
        assertEquals(401, ((ServerException) outcome.result.get()).code);
        // The password travels as a query parameter of the DELETE request.
        assertTrue(server.requests().contains("DELETE /api/services/app/Session/DeleteAccount?Password=Secret12"));
        // Unlike the refused verification, a refused deletion keeps the session.
        assertTrue(new MypsSession(context).isValid(true));
    }

    @Test
    public void tokenRefreshIsRefusedAndLogoutDropsTheTokens() {
        AccountTestSupport.signIn(context, true);
        LicenseManager manager = new LicenseManager(context);
        Outcome refresh = new Outcome();
        // null return; the refused refresh is reported to the listener.
        assertNull(manager.refreshToken(false, refresh));
        assertTrue(AccountTestSupport.await(() -> refresh.result.get() != null));
        assertTrue(String.valueOf(refresh.result.get()), refresh.result.get() instanceof UserNotFoundException);
        // The stored access token is unchanged after the failed refresh.
        assertEquals("access-token-1", PermissionUtil.getPreferences(context).getString("access_token", ""));

        Outcome logout = new Outcome();
        // This refresher sends a logout, reports success and leaves no valid session, as the
        // checks below show.
        new TokenRefresher(manager, logout).refreshToken();
        assertTrue(AccountTestSupport.await(() -> logout.result.get() != null));
        assertEquals("success", logout.result.get());
        assertTrue(server.requests().contains("POST /api/TokenAuth/Logout"));
        assertFalse(new MypsSession(context).isValid(false));
    }
}
