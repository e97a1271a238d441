/*
 * Drives the account overview activity, with its pager, against a local AccountServer and a
 * signed-in session. The licences test waits for the list's loading to end after the server's
 * refusal. The settings test switches the pager to its third page, then clicks the profile, delete
 * and privacy entries. It checks each started intent and finally builds the policy screen from the
 * privacy intent.
 */
package com.renneza.module.myps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager2.widget.ViewPager2;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.AccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.AccountServer;

/**
 * The account overview: the licences tab asks the server stand-in for the licences and ends its
 * loading when refused; the settings tab opens the profile page, account deletion and the policy
 * pages.
 */
@RunWith(RobolectricTestRunner.class)
public class MYPSMainTest {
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
    public void refusedLicenceListEndsLoadingWithAnEmptyList() {
        MYPSMain screen = Robolectric.buildActivity(MYPSMain.class).setup().get();
        // The licences page may not be inflated yet, so the await also tolerates itemsProgress
        // being absent until it exists and is hidden.
        assertTrue(AccountTestSupport.await(() -> screen.findViewById(R.id.itemsProgress) != null
                && screen.findViewById(R.id.itemsProgress).getVisibility() == View.GONE));
        // When loading ends without licences, the empty-list view is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.itemsEmpty).getVisibility());
        assertTrue(server.requests().contains("GET /api/services/app/License/GetAllCurrentUserLicenses"));
    }

    @Test
    public void settingsTabOpensProfileDeletionAndPolicies() {
        MYPSMain screen = Robolectric.buildActivity(MYPSMain.class).setup().get();
        ((ViewPager2) screen.findViewById(R.id.mainPager)).setCurrentItem(2, false);
        // Lets the main looper run the pager's switch to the settings page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Waits until the settings page has inflated its views before clicking them.
        assertTrue(AccountTestSupport.await(() -> screen.findViewById(R.id.mDeleteAcc) != null));
        // Drops intents started while the screen was set up, so the next read returns the intent
        // from the click below.
        shadowOf(screen).clearNextStartedActivities();

        screen.findViewById(R.id.changeData).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        // The profile entry opens a web page through an ACTION_VIEW intent rather than an activity
        // of this app.
        assertEquals(Intent.ACTION_VIEW, profile.getAction());
        assertEquals("https://account.vendor.example/app/settings/my-profile", String.valueOf(profile.getData()));

        screen.findViewById(R.id.mDeleteAcc).performClick();
        assertEquals(MYPSDelete.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.statement).performClick();
        Intent privacy = shadowOf(screen).getNextStartedActivity();
        assertEquals(MYPSPolicy.class.getName(), privacy.getComponent().getClassName());
        // The privacy entry passes view=1; the default of -1 would show that the extra is missing.
        assertEquals(1, privacy.getIntExtra("view", -1));

        // Building the policy screen from the same intent checks that view=1 selects the privacy
        // title and the privacy.html asset.
        MYPSPolicy policy = Robolectric.buildActivity(MYPSPolicy.class, privacy).setup().get();
        assertEquals(policy.getString(R.string.myps_privacy_statement), String.valueOf(policy.getSupportActionBar().getTitle()));
        assertEquals("file:///android_asset/privacy.html", shadowOf((WebView) policy.findViewById(R.id.policyWebView)).getLastLoadedUrl());
    }
}
