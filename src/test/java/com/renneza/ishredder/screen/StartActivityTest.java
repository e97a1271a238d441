/*
 * Robolectric tests of StartActivity's home screen and drawer. start() builds the activity and
 * drains the main looper so posted work has run. row() measures and lays out the drawer's
 * RecyclerView at a fixed size so view holders exist for clicks by position. The first test checks
 * that Selective shows a permission dialog until storage is granted and then opens
 * SelectiveActivity, that Complete opens FileManagerActivity and that the side bar button opens
 * the drawer. The other two tests drive each drawer row, first on the free tier and then with a
 * purchase stored under sku_list. findList digs the ListView out of a list dialog's view tree so
 * items can be clicked by index.
 */
package com.renneza.ishredder.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.Authentication;
import com.renneza.ishredder.InApp;
import com.renneza.ishredder.ReportHistory;
import com.renneza.ishredder.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // An external directory is registered so the storage usage shown at startup has a volume
        // to read.
        ShadowEnvironment.addExternalDir("sdcard");
    }

    private StartActivity start() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Idles the main looper so runnables posted during creation have run before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * RecyclerView creates view holders only after measure and layout. The fixed 1080 by 4000 size
     * is meant to fit every drawer row, because a row that is not laid out has no holder, and the
     * itemView access would throw a NullPointerException.
     */
    private View row(StartActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.mRecyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    // Storage usage, edition, Selective / Complete after the permission dialog
    @Test
    public void buttonsAskForStorageThenOpenTheirScreens() {
        // All-files access follows the permission (the app op left at its default)
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // The app op is left at MODE_DEFAULT and no storage permission is granted yet, so the
        // activity starts without all-files access.
        StartActivity activity = start();
        // Only non-empty text is required in mTotal, not a particular usage figure.
        assertFalse(((TextView) activity.findViewById(R.id.mTotal)).getText().toString().isEmpty());

        activity.findViewById(R.id.mSelective).performClick();
        // While storage access is missing, the click shows a dialog instead of starting an
        // activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // After the three permissions are granted, the same button goes straight to
        // SelectiveActivity.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.mSelective).performClick();
        assertEquals(SelectiveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.mComplete).performClick();
        assertEquals(FileManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.mOpenSideBar).performClick();
        View drawer = activity.findViewById(R.id.mDrawer);
        // The drawer's slide does not advance on its own here. The loop steps up to 100 frames of
        // 16 ms, about 1.6 seconds, and stops as soon as isDrawerOpen turns true.
        for (int frame = 0; frame < 100 && !activity.isDrawerOpen(); frame++) {
            drawer.computeScroll(); // one animation frame of the drawer's slide
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        assertTrue(activity.isDrawerOpen());
    }

    // The drawer's rows on the free tier: skip scan, report history, PIN needs an upgrade, in-app, support
    @Test
    public void drawerRowsOnFreeTier() {
        // No sku_list is stored in this test, so the activity starts on the free tier.
        StartActivity activity = start();

        row(activity, 2).performClick(); // skip scan
        // The skip-search preference defaults to false in this read, so only a stored true passes.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(Settings.SAVE_KEY_SKIPSEARCH, false));

        // A click on the switch inside row 3 turns report history off. The read below defaults to
        // true, so only a stored false passes.
        row(activity, 3).findViewById(R.id.mSwitch).performClick(); // report history switch
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(Settings.SAVE_KEY_REPORTHISTORY, true));
        // A click on the row itself, rather than on its switch, opens the report history screen.
        row(activity, 3).performClick();
        assertEquals(ReportHistory.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        row(activity, 1).performClick(); // PIN: free tier gets the upgrade dialog, no PIN screen
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // On the free tier, row 4 is the in-app purchase row.
        row(activity, 4).performClick(); // in-app row
        assertEquals(InApp.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        row(activity, 5).performClick(); // language: German, then the screen starts again in German
        // Item 1 of the language list is picked. The activity then starts a restart intent, which
        // is built into a fresh StartActivity so its label can be checked in German.
        shadowOf(findList(ShadowDialog.getLatestDialog().getWindow().getDecorView())).performItemClick(1);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        StartActivity german = Robolectric.buildActivity(StartActivity.class, restart).setup().get();
        assertEquals("Selektives Löschen", ((TextView) german.findViewById(R.id.mSelective)).getText().toString());

        // Support starts a chooser wrapping an ACTION_SENDTO mail whose text includes an Android
        // version line.
        activity.findViewById(R.id.mSupport).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Android version"));
    }

    // With a military purchase the PIN row opens the PIN screen and the default method can be chosen
    @Test
    public void drawerRowsWithPurchase() {
        // commit stores the purchase before start() builds the activity.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sku_list", "com.renneza.ishredder.lifetime.mil").commit();
        StartActivity activity = start();
        RecyclerView rv = activity.findViewById(R.id.mRecyclerView);
        // At this tier the drawer has five rows, while the free-tier test uses a row at position
        // 5, so that tier has at least six.
        assertEquals(5, rv.getAdapter().getItemCount()); // no in-app row at the highest tier

        row(activity, 1).performClick();
        Intent pin = shadowOf(activity).getNextStartedActivity();
        assertEquals(Authentication.class.getName(), pin.getComponent().getClassName());
        // A fallback of -1 makes a missing AUTH_KEY extra fail, since the PIN screen must get 0.
        assertEquals(0, pin.getIntExtra("AUTH_KEY", -1));

        // Row 0 opens a list dialog of methods. Picking item 0 and idling the looper leaves a
        // default that Settings.getDefaultMethod returns.
        row(activity, 0).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.ListView list = findList(dialog.getWindow().getDecorView());
        assertNotNull(list);
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Settings.getDefaultMethod(activity));
    }

    /**
     * Depth-first search that returns the view itself if it is a ListView, otherwise the first
     * ListView among its descendants, or null when there is none.
     */
    private static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
