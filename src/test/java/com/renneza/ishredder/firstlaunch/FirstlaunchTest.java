/*
 * Walks the first-launch pager from its first page to its last and then checks that a second
 * launch forwards straight to StartActivity. The firstLaunch preference is already false once the
 * first screen is set up, and that stored flag is what lets the second launch skip the pages.
 */
package com.renneza.ishredder.firstlaunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.viewpager.widget.ViewPager;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.screen.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FirstlaunchTest {

    // The walkthrough pages through its eight pages and ends on StartActivity; later launches skip it
    @Test
    public void walkthroughThenForwardOnNextLaunch() {
        Firstlaunch activity = Robolectric.buildActivity(Firstlaunch.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(8, pager.getAdapter().getCount());
        // The default of true makes a missing key fail, so the flag must have been written as
        // false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("firstLaunch", true));

        for (int page = 1; page < 8; page++) {
            activity.findViewById(R.id.next).performClick();
            // Lets three seconds of posted main-looper work run after each click, so the page
            // change has taken effect before it is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(page, pager.getCurrentItem());
        }
        // Going through all eight pages starts nothing by itself.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Next on the last page, index 7, starts StartActivity and finishes the walkthrough.
        activity.findViewById(R.id.next).performClick();
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        Firstlaunch again = Robolectric.buildActivity(Firstlaunch.class).setup().get();
        // With the flag stored, the new screen starts StartActivity and finishes without showing
        // the pages.
        assertEquals(StartActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
