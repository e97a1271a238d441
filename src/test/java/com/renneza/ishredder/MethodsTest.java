/*
 * Drives the method-choice screen under Robolectric with one queued file in the shared selection.
 * One test stores a default method through TinyDB before the screen starts, then follows it
 * through the summary dialog to the Shred screen. The other sets the selected byte total and reads
 * the tag of the recommended method.
 */
package com.renneza.ishredder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.deletion.EraseMethods;
import com.renneza.ishredder.deletion.SelectedData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MethodsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setUp queues a single DownloadFolder entry so the screen has a selection; the file is
        // only named and is not created here.
        SelectedData item = new SelectedData();
        item.type = ChildData.Type.DownloadFolder;
        item.data = new ArrayList<>();
        item.data.add(new File(app.getFilesDir(), "a.txt"));
        Database.get(app).data.add(item);
    }

    // The default method saved by Settings is preselected, the summary needs the tick, then Shred starts
    @Test
    public void defaultMethodPreselectedAndConfirmed() {
        int wanted = 5;
        com.renneza.ishredder.shredder.shred.methods.EraseMethods.EraseMethod stored = null;
        for (com.renneza.ishredder.shredder.shred.methods.EraseMethods.EraseMethod m
                : com.renneza.ishredder.shredder.shred.methods.EraseMethods.all) {
            // Keeps the entry from the settings list whose name matches index 5 of the deletion
            // list; if none matches, null is what gets stored.
            if (m.mName == EraseMethods.all[wanted].name) stored = m;
        }
        new TinyDB(app).putObject(Settings.SAVE_KEY_STANDARDMETHOD, stored);

        Methods methods = Robolectric.buildActivity(Methods.class).setup().get();
        // The stored default must come back as index 5, the same number that is written to
        // "current_selected_method" once Shred starts.
        assertEquals(wanted, Methods.currentID(methods));

        methods.findViewById(R.id.shred).performClick();
        // Pressing Shred on the screen opens a summary dialog, which ShadowDialog returns as the
        // latest one.
        Dialog summary = ShadowDialog.getLatestDialog();
        summary.findViewById(R.id.shred).performClick(); // not ticked yet: nothing starts
        assertNull(shadowOf(methods).getNextStartedActivity());
        summary.findViewById(R.id.checkBox).performClick();
        summary.findViewById(R.id.shred).performClick();

        Intent shred = shadowOf(methods).getNextStartedActivity();
        assertEquals(Shred.class.getName(), shred.getComponent().getClassName());
        assertEquals(wanted, new TinyDB(app).getInt("current_selected_method", -1));
        assertEquals(EraseMethods.all[wanted].name, Methods.get(app).name);
    }

    // The recommendation follows the selected size
    @Test
    public void recommendationFollowsSize() {
        // 6,000,000,000 bytes gives a recommendation tagged 8 and 20,000,000,000 bytes gives one
        // tagged 1. Each size is set before a new screen is built.
        Database.get(app).selectedDataBytes = 6000000000L;
        Methods large = Robolectric.buildActivity(Methods.class).setup().get();
        assertEquals(8, large.findViewById(R.id.recommended_method).getTag(R.id.TAG_ONLINE_ID));

        Database.get(app).selectedDataBytes = 20000000000L;
        Methods huge = Robolectric.buildActivity(Methods.class).setup().get();
        assertEquals(1, huge.findViewById(R.id.recommended_method).getTag(R.id.TAG_ONLINE_ID));
        // At the larger size a method is still selected, so the index is 0 or more.
        assertTrue(Methods.currentID(huge) >= 0);
    }
}
