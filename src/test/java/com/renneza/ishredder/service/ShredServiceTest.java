/*
 * Robolectric tests of the erase flow: ActivityErasing selects categories, a WipeOption is picked
 * on the method page, the summary dialog is confirmed, and ShredService runs the shred in the test
 * process because its binder is registered for bindService. The helpers are meant to be called in
 * order: openCategories, then selectAndGoToMethods, then shredWith (which waits for the done
 * screen and checks it) or confirmWith (which only starts the run). The tests then inspect files
 * on disk, the notification and the reports from ReportData.load, whose first entry is the newest
 * run. The service field holds the latest service so tearDown can cancel and destroy it.
 * ShadowRefusingStorage makes one chosen file fail to open, and ShadowStatFs sizes the volume for
 * the free-space runs.
 */
package com.renneza.ishredder.service;

import static com.renneza.ishredder.activity.ErasingTestSupport.dialog;
import static com.renneza.ishredder.activity.ErasingTestSupport.row;
import static com.renneza.ishredder.activity.ErasingTestSupport.waitFor;
import static com.renneza.ishredder.activity.ErasingTestSupport.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasing;
import com.renneza.ishredder.activity.ActivityErasingDone;
import com.renneza.ishredder.activity.ActivityReport;
import com.renneza.ishredder.activity.Home;
import com.renneza.ishredder.activity.settings.SettingsInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.category.ItemState;
import app.support.StorageVolume2;
import app.wipe.Edition;
import app.wipe.WipeOption;
import app.wipe.WipePresets;
import report.DeletionResult;
import report.ReportData;
import search.SearchController;

/**
 * Choose the method, confirm, run the shred in ShredService with progress, stop it, and
 * the done screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShredServiceTest {

    private Application app;
    /**
     * The service built by the last shredWith or confirmWith call. It stays null when a test never
     * starts a run, and tearDown then skips it.
     */
    private ShredService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // POST_NOTIFICATIONS is granted along with storage so the service's notification can be
        // checked.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.POST_NOTIFICATIONS);
        // All-files access granted to the app, as the system settings do.
        com.renneza.ishredder.activity.ErasingTestSupport.primaryStorage(app);
        // Categories are searched only where the test starts them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("skip_search", true).commit();
    }

    @After
    public void tearDown() {
        // If a task exists, its cancelled flag is set before onDestroy, so a run that has not
        // ended is told to stop.
        if (service != null) {
            if (service.task != null) service.task.cancelled = true;
            service.onDestroy();
        }
    }

    private ActivityErasing openCategories() {
        // Builds ActivityErasing with erasing_mode 0. The looper idle lets posted fragment work
        // run, and the selection fragment must exist afterwards.
        ActivityErasing erasing = Robolectric.buildActivity(ActivityErasing.class,
                new Intent(app, ActivityErasing.class).putExtra("erasing_mode", 0)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(erasing.selectionFragment);
        return erasing;
    }

    /**
     * Looks through every group's controllers for the id. When none matches it throws an
     * AssertionError naming the id, so the test stops at the lookup.
     */
    private static SearchController controller(ActivityErasing erasing, String id) {
        for (ItemState group : erasing.selectionFragment.viewModel.entries) {
            for (SearchController controller : group.controllers) {
                if (id.equals(controller.getId())) return controller;
            }
        }
        throw new AssertionError(id);
    }

    private static SearchController primaryFreeSpace(ActivityErasing erasing) {
        // Only the first entry's controllers are searched. Each one is recognised by the
        // StorageVolume2 held as the first datum of its first page, and the controller whose
        // volume is primary is returned.
        for (SearchController controller : erasing.selectionFragment.viewModel.entries[0].controllers) {
            if (((StorageVolume2) controller.pageSet.pages.get(0).data.get(0)).isPrimary) return controller;
        }
        throw new AssertionError("no primary volume");
    }

    /** Ticks the categories as their checkboxes do and moves on to the method page. */
    private void selectAndGoToMethods(ActivityErasing erasing, SearchController... controllers) throws Exception {
        for (SearchController controller : controllers) {
            // skip_search is set in setUp, so a controller without pages has not been searched
            // yet. It is searched here and awaited, so selectAll has items to tick.
            if (!controller.pageSet.hasPages()) {
                controller.startSearch();
                waitFor(() -> !controller.searching);
            }
            controller.pageSet.selectAll();
        }
        // refreshSelection recomputes the selection so the action button turns active. The click
        // then moves the pager to page 1, the method page.
        erasing.refreshSelection();
        assertTrue(erasing.actionButton.active);
        erasing.actionButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, erasing.viewPager.getCurrentItem());
    }

    private static RecyclerView methodList(ActivityErasing erasing) {
        return erasing.methodsFragment.getView().findViewById(R.id.recyclerView);
    }

    /**
     * The row position is the method's index in WipePresets.presets, so this relies on the list
     * showing the presets in that order. A method not in the array gives index -1.
     */
    private static View methodRow(ActivityErasing erasing, WipeOption method) {
        return row(methodList(erasing), Arrays.asList(WipePresets.presets).indexOf(method));
    }

    /** Picks the method on the method page, confirms the summary and waits for the done screen. */
    private Intent shredWith(ActivityErasing erasing, WipeOption method) throws Exception {
        // A click on an enabled radio button records the method in methodSelection.lastResult.
        methodRow(erasing, method).findViewById(R.id.radioButton).performClick();
        assertEquals(method, erasing.methodSelection.lastResult);
        // The service is created by the test and its binder is registered for the ShredService
        // component, so the activity's bindService reaches this instance.
        service = Robolectric.buildService(ShredService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShredService.class), service.onBind(null));

        erasing.actionButton.performClick();
        Dialog summary = dialog();
        assertNotNull(summary);
        AppCompatCheckBox aware = summary.findViewById(R.id.checkBox);
        // Without the "I am aware" box the run does not start.
        summary.findViewById(R.id.mButtonPos).performClick();
        // Pressed while the box is unticked, the positive button leaves the dialog open and
        // shredding false.
        assertTrue(summary.isShowing());
        assertFalse(erasing.shredding);
        aware.setChecked(true);
        // With the box ticked, the same button closes the dialog, sets shredding, moves the pager
        // to page 2 and starts ShredService.
        summary.findViewById(R.id.mButtonPos).performClick();
        assertFalse(summary.isShowing());
        assertTrue(erasing.shredding);
        assertEquals(2, erasing.viewPager.getCurrentItem());
        Intent started = shadowOf(erasing).getNextStartedService();
        assertEquals(ShredService.class.getName(), started.getComponent().getClassName());

        // A one-element array lets the lambda store the intent it polls for, because captured
        // locals must be effectively final.
        Intent[] done = new Intent[1];
        waitFor(() -> (done[0] = shadowOf(erasing).getNextStartedActivity()) != null);
        assertEquals(ActivityErasingDone.class.getName(), done[0].getComponent().getClassName());
        // The done screen has started, and by then the service must have flagged its own run as
        // finished.
        assertTrue(service.finished);
        return done[0];
    }

    // A one-pass and a three-pass method each overwrite the selected files with their passes,
    // delete them and save a report with the bytes written; progress reached the screen.
    @Test
    public void shredOverwritesAndDeletesFilesAndSavesReport() throws Exception {
        File downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        List<File> files = new ArrayList<>();
        files.add(write(downloads, "a.bin", 3000));
        files.add(write(downloads, "b.bin", 5000));
        // A hard link shares a.bin's data but outlives the deletion of the Downloads entry, so
        // afterwards it shows the bytes the pass wrote.
        File link = new File(app.getFilesDir(), "a-link");
        Files.createLink(link.toPath(), files.get(0).toPath());

        ActivityErasing erasing = openCategories();
        selectAndGoToMethods(erasing, controller(erasing, "Downloads"));
        WipeOption onePass = null;
        for (WipeOption option : WipePresets.presets) {
            // Takes the first preset with one cycle and edition level 0 whose first pattern value
            // is not -1, so the expected file content can be built from that value.
            if (onePass == null && option.cycles == 1 && option.edition.level == 0 && option.pattern[0][0] != -1) onePass = option;
        }
        Intent done = shredWith(erasing, onePass);
        // EXTRA_FAILED defaults to true in this read, so only an explicit false passes.
        assertFalse(done.getBooleanExtra(ActivityErasingDone.EXTRA_FAILED, true));
        for (File file : files) assertFalse(file.getName(), file.exists());
        assertEquals(0, downloads.list().length);
        // The linked data must be 3000 bytes, each equal to pattern[0][0] cast to a byte.
        byte[] expected = new byte[3000];
        Arrays.fill(expected, (byte) onePass.pattern[0][0]);
        assertArrayEquals(expected, Files.readAllBytes(link.toPath()));
        ReportData report = ReportData.load(app).get(0);
        assertTrue(report.completed);
        // 3000 + 5000 = 8000 bytes, each file written once by the one-pass method.
        assertEquals(8000L, report.shreddedBytes);
        assertEquals("1.0", report.versionName);
        assertEquals(2, report.entries.size());
        assertTrue(report.entries.get(0).success);
        // The run must have posted a notification under id 3000.
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3000));
        // Progress text ending in a percent sign shows that progress reached the running page.
        assertTrue(erasing.erasingFragment.totalProgressText.getText().toString().endsWith("%"));

        // A three-pass method of the paid tier, bought in the store.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sku_list", "com.renneza.ishredder.lifetime.pro").commit();
        // The first run's service is destroyed before shredWith creates and binds a fresh one for
        // the second run.
        service.onDestroy();
        files.clear();
        // With 4096 bytes and three passes, the report must count 3 × 4096 = 12288 bytes.
        files.add(write(downloads, "c.bin", 4096));
        ActivityErasing second = openCategories();
        selectAndGoToMethods(second, controller(second, "Downloads"));
        WipeOption threePass = null;
        for (WipeOption option : WipePresets.presets) {
            if (threePass == null && option.cycles == 3 && option.edition == Edition.PRO) threePass = option;
        }
        // With the pro purchase stored, the three-pass row's radio button is enabled.
        assertTrue(((RadioButton) methodRow(second, threePass).findViewById(R.id.radioButton)).isEnabled());
        shredWith(second, threePass);
        assertFalse(files.get(0).exists());
        ReportData latest = ReportData.load(app).get(0);
        assertEquals(3L * 4096, latest.shreddedBytes);
        // Two runs have produced two reports, and get(0) above is the second run.
        assertEquals(2, ReportData.load(app).size());
    }

    // Photos, songs and videos on the storage show in their categories, from the
    // device's media store, with their counts and sizes, and the run erases them.
    @Test
    public void mediaCategoriesListAndEraseTheStorageMedia() throws Exception {
        // Registers MediaProvider under the media authority, so the image, music and video
        // categories can query the media store.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        File root = Environment.getExternalStorageDirectory();
        // Five media files: 1000 + 500 bytes of photos, 700 of music, and 3000 + 2000 of video,
        // 7200 bytes in all.
        List<File> files = Arrays.asList(write(new File(root, "DCIM"), "a.jpg", 1000), write(new File(root, "Pictures"), "b.png", 500),
                write(new File(root, "Music"), "song.mp3", 700), write(new File(root, "Movies"), "c.mp4", 3000),
                write(new File(root, "Movies"), "d.mkv", 2000));
        // A text file at the root, which none of the three media categories may pick up and which
        // must survive the run.
        File text = write(root, "notes.txt", 10);
        ActivityErasing erasing = openCategories();
        SearchController photos = controller(erasing, "Images");
        SearchController music = controller(erasing, "Music");
        SearchController videos = controller(erasing, "Video");
        selectAndGoToMethods(erasing, photos, music, videos);
        assertEquals(2, photos.pageSet.getItemCount());
        // computeTotalSize(true) must sum the selected items, for example 1000 + 500 = 1500 for
        // the two photos.
        assertEquals(1500L, photos.pageSet.computeTotalSize(true));
        assertEquals(1, music.pageSet.getItemCount());
        assertEquals(700L, music.pageSet.computeTotalSize(true));
        assertEquals(2, videos.pageSet.getItemCount());
        assertEquals(5000L, videos.pageSet.computeTotalSize(true));

        assertFalse(shredWith(erasing, WipePresets.presets[0]).getBooleanExtra(ActivityErasingDone.EXTRA_FAILED, true));
        for (File file : files) assertFalse(file.getName(), file.exists());
        assertTrue(text.exists());
        // The count is 7200 bytes times the cycles of presets[0], for example 14400 if it has two.
        assertEquals(7200L * WipePresets.presets[0].cycles, ReportData.load(app).get(0).shreddedBytes);
    }

    // The method page recommends a method, a method above the tier shows its badge, can't
    // be chosen and its badge leads to the purchase screen; the default method from settings is
    // applied.
    @Test
    public void methodPageRecommendsAndKeepsPaidMethodsBehindTheirTier() throws Exception {
        File downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        write(downloads, "x.bin", 100);
        ActivityErasing erasing = openCategories();
        selectAndGoToMethods(erasing, controller(erasing, "Downloads"));
        View page = erasing.methodsFragment.getView();
        // With a selection present, the method page shows its recommended area.
        assertEquals(View.VISIBLE, page.findViewById(R.id.mRecommendedMethodArea).getVisibility());
        // Free tier, a small selection: the two-pass 0xFF/0x00 method.
        assertEquals(app.getString(new wipe.WipeStandard(1).algorithm.labelRes),
                ((TextView) page.findViewById(R.id.mRecommendedMethodArea).findViewById(R.id.title)).getText().toString());

        WipeOption paid = null;
        for (WipeOption option : WipePresets.presets) {
            // The first preset needing edition level 1 or more, which the free tier does not have.
            if (paid == null && option.edition.level >= 1) paid = option;
        }
        View paidRow = methodRow(erasing, paid);
        // A method above the tier is shown with its badge, but its radio button is disabled.
        assertFalse(paidRow.findViewById(R.id.radioButton).isEnabled());
        assertEquals(View.VISIBLE, paidRow.findViewById(R.id.mPro).getVisibility());
        // A click on the disabled button chooses nothing, so the action button stays inactive.
        paidRow.findViewById(R.id.radioButton).performClick();
        assertNull(erasing.methodSelection.lastResult);
        assertFalse(erasing.actionButton.active);
        // The badge is the way to the purchase screen.
        paidRow.findViewById(R.id.mPro).performClick();
        assertEquals(SettingsInApp.class.getName(), shadowOf(erasing).getNextStartedActivity().getComponent().getClassName());

        // A default method stored in the settings is taken on the way to the method page.
        WipeOption stored = WipePresets.presets[0];
        // The method is stored as Gson JSON under ishredder_default_method. The check below relies
        // on WipeOption equality matching the parsed copy.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("ishredder_default_method", new com.google.gson.Gson().toJson(stored)).commit();
        ActivityErasing second = openCategories();
        selectAndGoToMethods(second, controller(second, "Downloads"));
        assertEquals(stored, second.methodSelection.lastResult);
        // Because a method is already chosen, the action button is active without any click on the
        // method page.
        assertTrue(second.actionButton.active);
    }

    /** The storage refuses to open one file for writing, as it does for a file the app may not change. */
    @Implements(ParcelFileDescriptor.class)
    public static class ShadowRefusingStorage extends ShadowParcelFileDescriptor {
        /**
         * The single file to refuse, or null to refuse none. It is static because Robolectric
         * creates shadow instances itself, and the test sets it before the run.
         */
        static File refused;

        @Implementation
        protected static ParcelFileDescriptor open(File file, int mode) throws FileNotFoundException {
            // The refused file throws a FileNotFoundException with a permission-denied message;
            // any other file falls through to the normal shadow open.
            if (file.equals(refused)) throw new FileNotFoundException(file + ": open failed: EACCES (Permission denied)");
            return ShadowParcelFileDescriptor.open(file, mode);
        }
    }

    // A file that can't be opened for writing is not deleted unoverwritten and its report row
    // says it failed; the other file of the run is overwritten, deleted and reported as erased.
    @Test
    @Config(shadows = ShadowRefusingStorage.class)
    public void fileThatCannotBeOverwrittenIsKeptAndReportedAsFailed() throws Exception {
        File downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        File refused = write(downloads, "locked.bin", 3000);
        File plain = write(downloads, "plain.bin", 2000);
        // Set before the run starts, so the service's attempt to open locked.bin fails.
        ShadowRefusingStorage.refused = refused;
        ActivityErasing erasing = openCategories();
        selectAndGoToMethods(erasing, controller(erasing, "Downloads"));
        shredWith(erasing, WipePresets.presets[0]);
        // A file the run could not overwrite is left in place, while the other file is still
        // erased.
        assertTrue(refused.exists());
        assertFalse(plain.exists());
        ReportData report = ReportData.load(app).get(0);
        assertEquals(1L, report.failures);
        assertEquals(2, report.entries.size());
        // Each file gets a report row. locked.bin's row has success false and the error text, and
        // the other row has success true.
        for (DeletionResult entry : report.entries) {
            boolean kept = entry.path.equals(refused.getAbsolutePath());
            assertEquals(entry.path, !kept, entry.success);
            if (kept) assertEquals("File cannot be overwritten", entry.error);
        }
    }

    /** Starts the run with the method and confirms the summary. */
    private void confirmWith(ActivityErasing erasing, WipeOption method) {
        // Same start as shredWith but without its checks or the wait for the done screen, for
        // tests that act on the run while it goes.
        methodRow(erasing, method).findViewById(R.id.radioButton).performClick();
        service = Robolectric.buildService(ShredService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShredService.class), service.onBind(null));
        erasing.actionButton.performClick();
        Dialog summary = dialog();
        ((AppCompatCheckBox) summary.findViewById(R.id.checkBox)).setChecked(true);
        summary.findViewById(R.id.mButtonPos).performClick();
    }

    // A free-space run fills the volume's free space with its fill file until the
    // volume is full and then removes it; a run stopped mid-way ends, removes the fill file and
    // says it was cancelled, on the done screen too.
    @Test
    public void freeSpaceFillIsRemovedAndAStoppedRunSaysSo() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // The fill file the free-space run creates at the volume root.
        File fill = new File(root, ".FREESPACEERASE");
        // 1 MiB free; once the fill file is there the volume reports itself full.
        ShadowStatFs.registerStats(root, 100000, 256, 256);
        ActivityErasing erasing = openCategories();
        selectAndGoToMethods(erasing, primaryFreeSpace(erasing));
        confirmWith(erasing, WipePresets.presets[0]);
        // Waits for the fill file to appear, so the volume is switched to full only after filling
        // has begun.
        waitFor(fill::exists);
        // Zero free and zero available blocks make the volume report itself full while the fill
        // file exists.
        ShadowStatFs.registerStats(root, 100000, 0, 0);
        Intent[] done = new Intent[1];
        waitFor(() -> (done[0] = shadowOf(erasing).getNextStartedActivity()) != null);
        assertFalse(done[0].getBooleanExtra(ActivityErasingDone.EXTRA_FAILED, true));
        assertFalse(fill.exists());
        ReportData report = ReportData.load(app).get(0);
        assertTrue(report.completed);
        // At least 256 × 4096 = 1048576 bytes must be counted, the free space registered before
        // the fill.
        assertTrue(report.shreddedBytes >= 256L * 4096);
        assertTrue(report.entries.get(0).success);

        // A three-pass run (paid tier) stopped after its first pass.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sku_list", "com.renneza.ishredder.lifetime.pro").commit();
        service.onDestroy();
        // The 1 MiB of free space is restored for the second run.
        ShadowStatFs.registerStats(root, 100000, 256, 256);
        WipeOption threePass = null;
        for (WipeOption option : WipePresets.presets) {
            if (threePass == null && option.cycles == 3 && option.edition == Edition.PRO) threePass = option;
        }
        ActivityErasing second = openCategories();
        selectAndGoToMethods(second, primaryFreeSpace(second));
        confirmWith(second, threePass);
        waitFor(fill::exists);
        ShadowStatFs.registerStats(root, 100000, 0, 0);
        // Stop from the main button on the running page.
        second.actionButton.performClick();
        dialog().findViewById(R.id.mButtonPos).performClick();
        waitFor(() -> (done[0] = shadowOf(second).getNextStartedActivity()) != null);
        assertEquals(ActivityErasingDone.class.getName(), done[0].getComponent().getClassName());
        // EXTRA_FAILED defaults to false in this read, so only a true value passes for the stopped
        // run.
        assertTrue(done[0].getBooleanExtra(ActivityErasingDone.EXTRA_FAILED, false));
        assertFalse(fill.exists());
        ReportData stopped = ReportData.load(app).get(0);
        // The stopped run's report is marked not completed, and its entry unsuccessful.
        assertFalse(stopped.completed);
        assertFalse(stopped.entries.get(0).success);

        // The done screen is built from the service's own intent, so its title must read as
        // cancelled.
        ActivityErasingDone screen = Robolectric.buildActivity(ActivityErasingDone.class, done[0]).setup().get();
        assertEquals(app.getString(R.string.shred_cancelled), ((TextView) screen.findViewById(R.id.title)).getText().toString());
    }

    // The done screen opens the newest report, or says reports are off, and goes home.
    @Test
    public void doneScreenOpensReportOrGoesHome() {
        // An intent without extras gives the finished title.
        ActivityErasingDone done = Robolectric.buildActivity(ActivityErasingDone.class,
                new Intent(app, ActivityErasingDone.class)).setup().get();
        assertEquals(app.getString(R.string.shred_finished), ((TextView) done.findViewById(R.id.title)).getText().toString());
        done.findViewById(R.id.openReport).performClick();
        Intent report = shadowOf(done).getNextStartedActivity();
        assertEquals(ActivityReport.class.getName(), report.getComponent().getClassName());
        // The report screen is opened at position 0, the newest report.
        assertEquals(0, report.getIntExtra("position", -1));
        done.findViewById(R.id.goHome).performClick();
        assertEquals(Home.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());

        // With report_history false, openReport starts nothing and shows a toast whose custom view
        // carries the reports_disabled text.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("report_history", false).commit();
        ActivityErasingDone off = Robolectric.buildActivity(ActivityErasingDone.class,
                new Intent(app, ActivityErasingDone.class)).setup().get();
        off.findViewById(R.id.openReport).performClick();
        assertNull(shadowOf(off).getNextStartedActivity());
        assertEquals(app.getString(R.string.reports_disabled), ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.toastTitle)).getText().toString());
    }
}
