/*
 * Exercises the in-app purchase screen through the static StoreBillingClient hooks. Each test
 * opens the screen with the open helper, which waits for the main looper, and then reads prices,
 * visibility and the stored tier from LicenseActivity. Purchase state lives in static
 * StoreBillingClient state, so it is cleared before and after every test so that no test sees
 * another's purchases or attempts.
 */
package com.renneza.ishredder.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.projectstar.ishredder.android.standard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.license.LicenseActivity;
import app.license.LicenseTier;
import billing.StoreBillingClient;

/**
 * The purchase screen against the store stand-in: it lists the plans with the store's prices, a
 * purchase reaches the store and comes back unpaid, and only a purchase the store reports raises
 * the tier.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsInAppTest {

    @Before
    public void setUp() {
        // Runs before each test, so a purchase set by one test, as in
        // purchaseTheStoreReportsSetsTheTier, cannot reach the next.
        StoreBillingClient.clearPurchases();
    }

    @After
    public void tearDown() {
        StoreBillingClient.clearPurchases();
    }

    /**
     * setup() drives the activity through create, start and resume, and idling the main looper
     * then runs any work the screen posted while it started, so the prices and visibility are
     * settled before the test reads them.
     */
    private static SettingsInApp open() {
        SettingsInApp screen = Robolectric.buildActivity(SettingsInApp.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsInApp.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String text(SettingsInApp screen, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void screenListsThePlansWithTheStorePrices() {
        SettingsInApp screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.content).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.no_internet).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.inAppProgress).getVisibility());
        assertEquals("€29.99", text(screen, R.id.mLPrice));
        assertEquals("€49.99", text(screen, R.id.mLGOVPrice));
        assertEquals("€14.99", text(screen, R.id.mYPrice));
        assertEquals("€24.99", text(screen, R.id.mYGOVPrice));
        // With no purchase recorded, the tier is expected to stay FREE.
        assertEquals(LicenseTier.FREE, LicenseActivity.getTier(screen));
    }

    @Test
    public void purchaseReachesTheStoreAndComesBackUnpaid() {
        SettingsInApp screen = open();
        // performClick returns true only when a click listener is attached, so this also checks
        // that the buy button is wired.
        assertTrue(screen.findViewById(R.id.mBuySubL).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, StoreBillingClient.getPurchaseAttempts());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_internet).getVisibility());
        // The error text is the error_code_occurred format filled with "3", the code the screen is
        // expected to show when the purchase comes back unpaid.
        assertEquals(screen.getString(R.string.error_code_occurred, "3"), text(screen, R.id.noInternetText));
        assertEquals(LicenseTier.FREE, LicenseActivity.getTier(screen));
        assertFalse(LicenseActivity.isLicensingEnabled(screen));
    }

    @Test
    public void purchaseTheStoreReportsSetsTheTier() {
        // Set before open() so the purchase is already reported when the screen first queries the
        // store.
        StoreBillingClient.setPurchase("com.renneza.ishredder.lifetime.mil", false);
        SettingsInApp screen = open();
        assertEquals(LicenseTier.MIL, LicenseActivity.getTier(screen));
        assertTrue(LicenseActivity.isMil(screen));
        assertTrue(LicenseActivity.isLifetime(screen));
        // The owned plan's price label is expected to be replaced by the already_owned text.
        assertEquals(screen.getString(R.string.already_owned), text(screen, R.id.mLGOVPrice));
    }
}
