/*
 * Robolectric tests of SelectiveActivity, run against a mounted fake external storage with the
 * storage permissions granted, a purchase string stored in the default preferences and a standard
 * erase method saved through TinyDB. Before each test, setUp writes two 2048-byte files into
 * Downloads. The first test walks the whole path: it finds the DataPage fragment and waits for the
 * file group to finish scanning, then ticks the downloads child and confirms the summary dialog.
 * It then checks that both files are gone, that ReportFinished is started and that report 0
 * succeeded with two file details. The second test expects the privacy group's contacts child to
 * carry the missingPermission reason, and expects a click on it to request READ_CONTACTS.
 */
package com.renneza.ishredder.screen;

import static com.renneza.ishredder.activity.ErasingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.Report;
import com.renneza.ishredder.ReportFinished;
import com.renneza.ishredder.Settings;
import com.renneza.ishredder.TinyDB;
import com.renneza.ishredder.screen.adapter.DataAdapter;
import com.renneza.ishredder.screen.adapter.DataSingleAdapter;
import com.renneza.ishredder.screen.viewpager.DataPage;
import com.renneza.ishredder.shredder.search.adapter.ChildItem;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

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
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectiveActivityTest {

    private Application app;
    /**
     * The two files written into Downloads in setUp, kept so the first test can check that the
     * shred deleted them.
     */
    private File a, b;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Registers an external directory and marks it mounted, so Environment resolves public
        // directories under it.
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage access is granted up front, so the tests start with reading and deleting files
        // already allowed.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // commit writes the purchase synchronously, so it is stored before the activity is built
        // in either test.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sku_list", "com.renneza.ishredder.lifetime.mil").commit();
        // Saves the first entry of EraseMethods.all as the standard method, so a default method
        // exists when the summary is confirmed.
        new TinyDB(app).putObject(Settings.SAVE_KEY_STANDARDMETHOD, EraseMethods.all[0]);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The folder must exist before the writes below, because FileOutputStream fails on a
        // missing parent directory.
        downloads.mkdirs();
        a = write(new File(downloads, "a.txt"));
        b = write(new File(downloads, "b.txt"));
    }

    /**
     * Fills the file with 2048 zero bytes and returns it; an existing file is overwritten, and
     * try-with-resources closes the stream even if the write throws.
     */
    private static File write(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        return file;
    }

    // Scan, tick the downloads, confirm the summary with the default method, shred, report
    @Test
    public void scanPickShredAndReport() throws Exception {
        // setup() runs create, start and resume, so the fragments are attached before the loop
        // below looks for them.
        SelectiveActivity activity = Robolectric.buildActivity(SelectiveActivity.class).setup().get();
        DataPage page = null;
        // If more than one DataPage were attached, the last one found would be kept.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof DataPage) page = (DataPage) fragment;
        assertNotNull(page);
        RecyclerView list = page.getView().findViewById(R.id.mRecyclerView);
        // Each DataSingleAdapter wraps one group, and the file group is picked out by its
        // GroupItem type.
        DataSingleAdapter[] groups = ((DataAdapter) list.getAdapter()).getData();
        DataSingleAdapter files = null;
        for (DataSingleAdapter group : groups)
            if (group.getGroup().getType() == GroupItem.Type.file) files = group;
        // Copied into a final local because the lambda below may only capture effectively final
        // variables, and files is reassigned in the loop.
        final DataSingleAdapter filesGroup = files;
        // Polls until the group has items and has stopped scanning, so the child list read next is
        // complete.
        waitFor(() -> filesGroup.getGroup().hasItems() && !filesGroup.getGroup().iScanning());

        ChildItem downloads = null;
        for (ChildItem child : filesGroup.getGroup().getChildItems())
            if (child.getType() == GroupItem.Type.download) downloads = child;
        assertNotNull(downloads);
        // The downloads child must hold exactly the two files from setUp, a.txt and b.txt.
        assertEquals(2, downloads.getChildItemCount());
        // Ticks the whole downloads child; the page then counts one selected entry even though the
        // child covers two files.
        activity.onChildChecked(filesGroup, filesGroup.getGroup(), downloads, true, true);
        assertEquals(1, page.getSelectedData().size());

        // The scan button opens the summary dialog, which is then read back as the latest dialog.
        activity.findViewById(R.id.mButtonScan).performClick();
        AlertDialog summary = (AlertDialog) ShadowDialog.getLatestDialog();
        summary.findViewById(R.id.checkbox).performClick();
        summary.findViewById(R.id.mButtonPos).performClick();

        // The shred runs outside the test's call, so the test polls until an activity start is
        // recorded; peek leaves the intent queued for the get call below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ReportFinished.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(a.exists());
        assertFalse(b.exists());
        // Report 0 must show success and one file detail per deleted file, two here.
        Report report = Report.get(app, 0);
        assertTrue(report.isSuccess());
        assertEquals(2, report.getFileDetails().size());
    }

    // On Android 11 and later, tapping a child that lacks the contacts permission asks for it
    @Test
    public void contactsChildAsksForItsPermission() throws Exception {
        SelectiveActivity activity = Robolectric.buildActivity(SelectiveActivity.class).setup().get();
        DataPage page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof DataPage) page = (DataPage) fragment;
        RecyclerView list = page.getView().findViewById(R.id.mRecyclerView);
        DataSingleAdapter privacy = null;
        for (DataSingleAdapter group : ((DataAdapter) list.getAdapter()).getData())
            if (group.getGroup().getType() == GroupItem.Type.privacy) privacy = group;
        // Final copy for the lambda, for the same reason as in the first test.
        final DataSingleAdapter privacyGroup = privacy;
        waitFor(() -> privacyGroup.getGroup().hasItems() && !privacyGroup.getGroup().iScanning());
        ChildItem contacts = null;
        for (ChildItem child : privacyGroup.getGroup().getChildItems())
            if (child.getType() == GroupItem.Type.contacts) contacts = child;
        // Only storage permissions were granted, so before any click the contacts child is marked
        // missingPermission.
        assertEquals(ChildItem.Reason.missingPermission, contacts.getReason());

        // A click on the child, not a tick, triggers the request, and the shadow records the last
        // requestPermissions call.
        activity.onChildClicked(privacyGroup, privacyGroup.getGroup(), contacts, true);
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // The request may name other permissions too; only READ_CONTACTS must be among them.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.READ_CONTACTS));
    }
}
