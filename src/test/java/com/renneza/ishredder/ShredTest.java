package com.renneza.ishredder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.deletion.SelectedData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ShredTest {

    private Application app;
    private ShredService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        // The host binds Shred to its ShredService.
        service = Robolectric.buildService(ShredService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShredService.class), service.onBind(null));
    }

    private ArrayList<File> queueFiles(String prefix, int count) throws IOException {
        ArrayList<File> files = new ArrayList<>();
        ArrayList<Object> data = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(app.getFilesDir(), prefix + i + ".txt");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[4096]);
            }
            files.add(file);
            data.add(file);
        }
        SelectedData item = new SelectedData();
        item.type = ChildData.Type.DownloadFolder;
        item.data = data;
        Database.get(app).data.add(item);
        return files;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Intent waitForStarted(Shred shred) throws InterruptedException {
        waitFor(() -> shadowOf(shred).peekNextStartedActivity() != null);
        return shadowOf(shred).getNextStartedActivity();
    }

    // Jobs 2 and 4: the queued files are overwritten and deleted, the report is written and opens
    @Test
    public void runErasesFilesAndOpensReport() throws Exception {
        ArrayList<File> files = queueFiles("run", 3);
        Shred shred = Robolectric.buildActivity(Shred.class).setup().get();

        Intent report = waitForStarted(shred);
        assertEquals(ReportPage.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getBooleanExtra("success", false));
        for (File file : files) assertFalse(file.getName(), file.exists());
        Report saved = Report.get(app, 0);
        assertTrue(saved.isSuccess());
        assertTrue(saved.getTotalBytes() >= 3 * 4096);

        ReportPage page = Robolectric.buildActivity(ReportPage.class, report).setup().get();
        page.findViewById(R.id.view).performClick();
        Intent display = shadowOf(page).getNextStartedActivity();
        assertEquals(ReportDisplay.class.getName(), display.getComponent().getClassName());
        ReportDisplay shown = Robolectric.buildActivity(ReportDisplay.class, display).setup().get();
        assertFalse(shown.isFinishing());
    }

    // Job 3: stopping mid-run stops it (files left, report says cancelled), and a second run works
    @Test
    public void stopMidRunThenRunAgain() throws Exception {
        ArrayList<File> files = queueFiles("stop", 60);
        Shred shred = Robolectric.buildActivity(Shred.class).setup().get();
        waitFor(() -> !files.get(0).exists());

        shred.findViewById(R.id.stop).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent report = waitForStarted(shred);
        assertEquals(ReportPage.class.getName(), report.getComponent().getClassName());
        assertFalse(report.getBooleanExtra("success", true));
        assertTrue(files.get(files.size() - 1).exists());
        assertFalse(Report.get(app, 0).isSuccess());

        ArrayList<File> again = queueFiles("again", 2);
        Shred second = Robolectric.buildActivity(Shred.class).setup().get();
        Intent secondReport = waitForStarted(second);
        assertTrue(secondReport.getBooleanExtra("success", false));
        for (File file : again) assertFalse(file.getName(), file.exists());
        assertNotNull(Report.get(app, 0));
    }
}
