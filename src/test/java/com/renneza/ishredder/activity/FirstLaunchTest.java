/*
 * Robolectric tests of the first launch. ActivityFirstlaunch starts nothing until both the terms
 * box and the policy box are ticked. It then stores firstLaunch as false and opens Home, after
 * which a new launch forwards straight to Home. The policy link opens ActivityTerms with view 1.
 * Home's buttons start ActivityErasing with erasing_mode 1 or 0, or open Settings.
 */
package com.renneza.ishredder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.preference.PreferenceManager;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.utility.view.MainButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The launcher's terms acceptance, the terms screen and the home screen's actions. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    /**
     * The default preferences of the test application, where the activity stores firstLaunch and
     * report_files_allowed.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void acceptingBothBoxesLeadsHomeAndLaterStartsGoStraightThere() {
        ActivityFirstlaunch first = Robolectric.buildActivity(ActivityFirstlaunch.class).setup().get();
        MainButton next = first.findViewById(R.id.mainButton);
        AppCompatCheckBox terms = first.findViewById(R.id.termsCheckBox);

        // Neither box is ticked, so the button starts nothing and firstLaunch still reads as its
        // default, true.
        next.performClick();
        assertNull(shadowOf(first).getNextStartedActivity());
        assertTrue(prefs().getBoolean("firstLaunch", true));

        // A click on a box's area ticks the box; with only the terms box ticked, the button stays
        // unchecked.
        first.findViewById(R.id.termsArea).performClick();
        assertTrue(terms.isChecked());
        assertFalse(next.checked);
        // Ticking the policy box as well marks the button checked.
        first.findViewById(R.id.policyArea).performClick();
        assertTrue(next.checked);

        next.performClick();
        assertEquals(Home.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertFalse(prefs().getBoolean("firstLaunch", true));
        // Read with default true, so false shows acceptance stored it as false.
        assertFalse(prefs().getBoolean("report_files_allowed", true));

        // firstLaunch is now false, so a new launch forwards to Home at once and finishes.
        ActivityFirstlaunch second = Robolectric.buildActivity(ActivityFirstlaunch.class).setup().get();
        assertEquals(Home.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void policyLinkOpensThePolicyView() {
        ActivityFirstlaunch first = Robolectric.buildActivity(ActivityFirstlaunch.class).setup().get();
        TextView policy = first.findViewById(R.id.policyText);
        Spanned text = (Spanned) policy.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span in the policy text is the link; its onClick is called directly
        // on the text view.
        links[0].onClick(policy);
        Intent started = shadowOf(first).getNextStartedActivity();
        assertEquals(ActivityTerms.class.getName(), started.getComponent().getClassName());
        // getIntExtra falls back to 0 if the extra is missing, so 1 shows the link set view.
        assertEquals(1, started.getIntExtra("view", 0));
        // Building ActivityTerms from the started intent checks that it keeps running with view 1.
        ActivityTerms terms = Robolectric.buildActivity(ActivityTerms.class, started).setup().get();
        assertFalse(terms.isFinishing());
    }

    @Test
    public void homeOpensErasingInTheChosenModeAndSettings() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The label is compared as literal English text.
        assertEquals("Files and folders", ((TextView) home.findViewById(R.id.homeComplete)).getText().toString());
        home.findViewById(R.id.homeComplete).performClick();
        Intent erasing = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityErasing.class.getName(), erasing.getComponent().getClassName());
        // homeComplete passes erasing_mode 1, which ActivityErasing opens as explorer mode;
        // homeSelective passes 0, the categories mode.
        assertEquals(1, erasing.getIntExtra("erasing_mode", -1));
        home.findViewById(R.id.homeSelective).performClick();
        assertEquals(0, shadowOf(home).getNextStartedActivity().getIntExtra("erasing_mode", -1));
        home.findViewById(R.id.homeSettings).performClick();
        assertEquals(com.renneza.ishredder.activity.settings.Settings.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
