/*
 * Keeps the purchase screen in step with the selected ViewPager2 page. Each page is an
 * UpgradeFragment tied to a license tier. On selection the tab indicator takes that tier's accent
 * color. When no subscription is held, the benefit table highlights the tier's column. The buy
 * buttons, cancel hint, buy-key caption and trial area are shown, hidden or rewritten to match the
 * tier.
 */
package app.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import compat.ColorCompat;
import app.license.LicenseTier;
import androidx.viewpager2.widget.ViewPager2;
import app.support.TabFragmentAdapter;
import app.support.UpgradeFragment;
import com.google.android.material.tabs.TabLayout;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.settings.SettingsInApp;

public final class PurchaseTabPageListener extends ViewPager2.OnPageChangeCallback {

    public final TabFragmentAdapter adapter;
    public final TabLayout tabLayout;
    public final LinearLayout benefitRows;
    public final SettingsInApp settings;

    public PurchaseTabPageListener(SettingsInApp settingsInApp, TabFragmentAdapter tabFragmentAdapter, TabLayout tabLayout) {
        this.settings = settingsInApp;
        this.adapter = tabFragmentAdapter;
        this.tabLayout = tabLayout;
        this.benefitRows = (LinearLayout) settingsInApp.findViewById(R.id.benefitRows);
    }

    @Override // ViewPager2.OnPageChangeCallback
    public final void onPageSelected(int i) {
        // Positions at or beyond the fragment count return early, before createFragment is asked
        // for them.
        if (i >= this.adapter.fragments.size()) {
            return;
        }
        // The tier comes from the fragment that createFragment returns for this position. That
        // fragment must be an UpgradeFragment, or the cast throws.
        LicenseTier fragmentLicTier = ((UpgradeFragment) this.adapter.createFragment(i)).tier;
        LicenseTier licenseTier = LicenseTier.PRO;
        LicenseTier licenseTier2 = LicenseTier.MIL;
        LicenseTier licenseTier3 = LicenseTier.GOV;
        // PRO maps to green, MIL to yellow and GOV to white. Any other tier leaves the indicator
        // color unchanged.
        if (fragmentLicTier == licenseTier) {
            this.tabLayout.setSelectedTabIndicatorColor(ColorCompat.getColor(this.settings, R.color.accentGreen));
        } else if (fragmentLicTier == licenseTier2) {
            this.tabLayout.setSelectedTabIndicatorColor(ColorCompat.getColor(this.settings, R.color.accentYellow));
        } else if (fragmentLicTier == licenseTier3) {
            this.tabLayout.setSelectedTabIndicatorColor(ColorCompat.getColor(this.settings, R.color.accentWhite));
        }
        int benefitChild = 0;
        while (benefitChild < this.benefitRows.getChildCount()) {
            // Each benefit row is a LinearLayout whose first child holds the cells. Child 1 is
            // always fully opaque, and children 2, 3 and 4 are lit for PRO, MIL and GOV
            // respectively.
            ViewGroup benefitRow = (LinearLayout) ((LinearLayout) this.benefitRows.getChildAt(benefitChild)).getChildAt(0);
            // With a subscription the alphas are left as they are. Without one, on the MIL page
            // for example, child 3 gets 1.0 and children 2 and 4 get 0.3.
            if (!this.settings.hasSubscription) {
                benefitRow.getChildAt(1).setAlpha(1.0f);
                benefitRow.getChildAt(2).setAlpha(fragmentLicTier == licenseTier ? 1.0f : 0.3f);
                benefitRow.getChildAt(3).setAlpha(fragmentLicTier == licenseTier2 ? 1.0f : 0.3f);
                benefitRow.getChildAt(4).setAlpha(fragmentLicTier != licenseTier3 ? 0.3f : 1.0f);
            }
            // Child 4 is hidden on every row on every page, whatever the tier or subscription
            // state.
            benefitRow.getChildAt(4).setVisibility(View.GONE);
            benefitChild++;
        }
        // buyPRO shows only on the PRO page and buyMIL only on the MIL page, so the GOV page shows
        // neither button. The cancel hint shows on every page except GOV.
        this.settings.findViewById(R.id.buyPRO).setVisibility(fragmentLicTier == licenseTier ? View.VISIBLE : View.GONE);
        this.settings.findViewById(R.id.buyMIL).setVisibility(fragmentLicTier == licenseTier2 ? View.VISIBLE : View.GONE);
        this.settings.findViewById(R.id.cancelHint).setVisibility(fragmentLicTier == licenseTier3 ? View.GONE : View.VISIBLE);
        TextView buyKeyText = this.settings.findViewById(R.id.buyKeyText);
        // The tier's toString text is the format argument of the buy_license_key string.
        buyKeyText.setText(String.format(this.settings.getString(R.string.buy_license_key), fragmentLicTier.toString()));
        try {
            // The trial area is hidden on every page change. A failure here, such as a missing
            // view, is ignored.
            this.settings.findViewById(R.id.trialArea).setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
}
