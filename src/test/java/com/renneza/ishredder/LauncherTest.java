/*
 * Finds the one activity the manifest marks as MAIN/LAUNCHER for this package, starts it through
 * setup with the launch intent, and prints every visible, non-empty text in its window. shownTexts
 * walks the view tree depth first to collect those texts, and the test passes only if at least one
 * is found.
 */
package com.renneza.ishredder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way its launcher does: resolves the MAIN/LAUNCHER activity from the manifest,
 * starts it and prints the texts its first screen shows. README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Depth-first walk that adds the text of each visible TextView to out in child order; an
     * INVISIBLE or GONE view cuts off its whole subtree. It returns out so the call can be used
     * inline.
     */
    static List<String> shownTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void launcherShowsItsFirstScreen() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one launcher entry is expected; none or several fail here.
        assertEquals(1, found.size());
        // asSubclass throws if the manifest names a class that is not an Activity.
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Starts from the decor view so texts anywhere in the window count, not only those in the
        // content area.
        List<String> texts = shownTexts(activity.getWindow().getDecorView(), new ArrayList<>());
        System.out.println("Started " + launcher.getName() + ", showing:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertFalse(texts.isEmpty());
    }
}
