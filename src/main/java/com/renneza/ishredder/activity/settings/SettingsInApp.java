package com.renneza.ishredder.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.billing.BillingClientWrapper;
import app.billing.PurchaseHistory;
import app.brivotra.ui.BaseActivity;
import app.common.DelegateWrapper;
import app.license.LicenseActivity;
import app.license.LicenseTier;
import app.listeners2.CustomTabBinder;
import app.settings.HomeRedirectRunnable;
import app.settings.InAppClickListener;
import app.settings.PurchaseTabPageListener;
import app.support.TabFragmentAdapter;
import app.support.UpgradeFragment;

import com.projectstar.ishredder.android.standard.R;

/**
 * The purchase screen: one tab per tier with its benefits, and the plans of the store with their
 * prices (filled in by the billing code once the store answered). Extra "manageMode" opens it to
 * change an existing subscription.
 */
public class SettingsInApp extends BaseActivity {
    public static int requestCode = 0;

    public DelegateWrapper preferenceStore;
    public BillingClientWrapper billingClient;
    public String purchaseToken = "";
    public boolean isPremium;
    public boolean hasSubscription;
    public boolean subscriptionsSupported = true;
    public boolean manageMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_inapp);
        applyInsetsWithInitialPadding(findViewById(android.R.id.content));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.settings_inapp);
        }
        preferenceStore = new DelegateWrapper(this, null);
        manageMode = getIntent().getBooleanExtra("manageMode", false);
        isPremium = LicenseActivity.isLicensingEnabled(this);

        TabFragmentAdapter adapter = new TabFragmentAdapter(this);
        LicenseTier[] tiers = {LicenseTier.PRO, LicenseTier.MIL, LicenseTier.GOV};
        for (LicenseTier tier : tiers) {
            UpgradeFragment fragment = new UpgradeFragment();
            fragment.tier = tier;
            adapter.addFragment(fragment, tier.name());
        }
        ViewPager2 viewPager = findViewById(R.id.upgradePager);
        TabLayout tabLayout = findViewById(R.id.upgradeTabs);
        viewPager.setAdapter(adapter);
        new TabLayoutMediator(tabLayout, viewPager, new CustomTabBinder(adapter, 1)).attach();
        viewPager.registerOnPageChangeCallback(new PurchaseTabPageListener(this, adapter, tabLayout));
        // With a licence the tab of the current tier opens first.
        LicenseTier current = LicenseActivity.getTier(this);
        for (int i = 0; i < tiers.length; i++) {
            if (tiers[i] == current) {
                viewPager.setCurrentItem(i, false);
            }
        }

        findViewById(R.id.retry).setOnClickListener(new InAppClickListener(this, 0));
        findViewById(R.id.google_subs).setOnClickListener(new InAppClickListener(this, 1));
        findViewById(R.id.google_subs).setVisibility(manageMode ? View.VISIBLE : View.GONE);

        new HomeRedirectRunnable(this, 0).run();
    }

    @Override
    public void onDestroy() {
        if (billingClient != null) {
            try {
                billingClient.endConnection();
            } catch (Throwable ignored) {
            }
        }
        super.onDestroy();
    }

    /**
     * Connects to the store; the answer goes to the setup listener, which asks for the plans.
     */
    public final void initBilling() {
        findViewById(R.id.no_internet).setVisibility(View.GONE);
        findViewById(R.id.inAppProgress).setVisibility(View.VISIBLE);
        if (billingClient == null) {
            billingClient = new BillingClientWrapper(this);
        }
        billingClient.startConnection(new DelegateWrapper(31, this));
    }

    /**
     * 0 shows the plans; any other store answer is shown as an error with a retry.
     */
    public final void handleBillingResponse(int responseCode) {
        findViewById(R.id.inAppProgress).setVisibility(View.GONE);
        if (responseCode == 0) {
            findViewById(R.id.no_internet).setVisibility(View.GONE);
            findViewById(R.id.content).setVisibility(View.VISIBLE);
            return;
        }
        showError(responseCode);
    }

    public final void showError(int code) {
        findViewById(R.id.inAppProgress).setVisibility(View.GONE);
        findViewById(R.id.content).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.noInternetText)).setText(String.format(getString(R.string.error_code_occurred), String.valueOf(code)));
        findViewById(R.id.no_internet).setVisibility(View.VISIBLE);
    }

    /**
     * Buys item (offerToken picks the plan of a subscription, empty for a one-time product).
     */
    public final void launchPurchase(PurchaseHistory item, String offerToken) {
        billingClient.launchPurchase(this, item, offerToken, null, 0);
    }

    /**
     * Replaces the subscription bought with oldPurchaseToken by item's plan, with the given
     * replacement mode.
     */
    public final void launchUpgrade(PurchaseHistory item, String offerToken, String oldPurchaseToken, int replacementMode) {
        billingClient.launchPurchase(this, item, offerToken, oldPurchaseToken, replacementMode);
    }
}
