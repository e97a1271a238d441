package app.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renneza.module.myps.AccountTestSupport;
import com.renneza.module.myps.MypsSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.license3.CheckActivation;
import util.PermissionUtil;

/**
 * The tier the rest of the app asks for: only products the store reported as owned and a paid
 * account activation of a signed-in session that has not run out raise it.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {

    @Test
    public void tierComesOnlyFromOwnedProductsAndLiveAccountActivations() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(LicenseTier.FREE, LicenseActivity.getTier(context));

        // A free edition, or a paid one without a session or past its end, gives nothing.
        AccountTestSupport.storeActivation(context, "x.free", true, 0);
        AccountTestSupport.signIn(context, true);
        assertEquals(LicenseTier.FREE, LicenseActivity.getTier(context));
        new MypsSession(context).saveActivation(new CheckActivation("act-1", "lic-1", "KEY", "2020-01-01T00:00:00.000",
                "20200131", 30, context.getPackageName(), "x.gov", "GOV", false, false));
        assertEquals(LicenseTier.FREE, LicenseActivity.getTier(context));
        AccountTestSupport.storeActivation(context, "x.gov", false, 365);
        new MypsSession(context).clearSession();
        assertEquals(LicenseTier.FREE, LicenseActivity.getTier(context));
        assertFalse(LicenseActivity.isLicensingEnabled(context));

        AccountTestSupport.signIn(context, true);
        assertEquals(LicenseTier.GOV, LicenseActivity.getTier(context));
        assertTrue(LicenseActivity.isGovernment(context));
        new MypsSession(context).clearActivation();

        // Owned products: the highest one counts, and its period.
        PermissionUtil.getPreferences(context).edit()
                .putString("sku_list", "com.renneza.ishredder.month.pro‚‗‚com.renneza.ishredder.year.mil").commit();
        assertEquals(LicenseTier.MIL, LicenseActivity.getTier(context));
        assertEquals(SubscriptionPeriod.Year, LicenseActivity.getPeriod(context));
        assertFalse(LicenseActivity.isLifetime(context));
    }
}
