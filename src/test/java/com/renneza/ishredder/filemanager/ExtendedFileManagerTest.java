/*
 * Tests the extended file manager on a mounted external volume that setUp fills with two folders,
 * Alpha and Beta, and one 10-byte file, Alpha/gamma.txt. Loading is asynchronous, so each step
 * uses waitFor to poll the adapter counts or the row texts, and the item helper lays out a
 * RecyclerView at a fixed size so its view holders exist. openPrimary opens the first volume and
 * waits for its two folders, and the tests reuse it to check that the grid mode and the sort order
 * kept in preferences apply to a newly opened screen. The search and the details dialog are
 * checked on the same files.
 */
package com.renneza.ishredder.filemanager;

import static com.renneza.ishredder.activity.ErasingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;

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

@RunWith(RobolectricTestRunner.class)
public class ExtendedFileManagerTest {

    private Application app;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Registers an external directory and reports it as mounted, so the screen finds a primary
        // volume to list.
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Grants the storage permissions up front so the screen lists files without asking for
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Alpha").mkdirs();
        new File(root, "Beta").mkdirs();
        // Ten zero bytes give gamma.txt a known size for the details check.
        try (FileOutputStream out = new FileOutputStream(new File(root, "Alpha/gamma.txt"))) {
            out.write(new byte[10]);
        }
    }

    private static View item(RecyclerView rv, int position) {
        // No window lays out views in the test, so the list is measured at exactly 1080 by 4000
        // pixels and laid out so its visible rows get view holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(RecyclerView rv) {
        // Returns -1 while no adapter is set, so polling can begin before the screen has loaded
        // anything.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Opens the screen, waits for the volume list and opens the primary volume (listed first). */
    private static ExtendedFileManager openPrimary() throws InterruptedException {
        ExtendedFileManager activity = Robolectric.buildActivity(ExtendedFileManager.class).setup().get();
        RecyclerView storages = activity.findViewById(R.id.mRecyclerViewStorage);
        // Waits for at least one volume, because more than one volume may be listed.
        waitFor(() -> count(storages) >= 1);
        item(storages, 0).performClick();
        RecyclerView files = activity.findViewById(R.id.mRecyclerViewFileManager);
        // Two rows, Alpha and Beta, show that the primary volume's root has loaded.
        waitFor(() -> count(files) == 2);
        return activity;
    }

    // Jobs: list the volumes, browse a folder, switch list/grid (kept for the next visit)
    @Test
    public void listsVolumesBrowsesAndSwitchesGrid() throws Exception {
        ExtendedFileManager activity = openPrimary();
        RecyclerView files = activity.findViewById(R.id.mRecyclerViewFileManager);
        item(files, 0).performClick(); // Alpha sorts before Beta
        // Inside Alpha the only entry is gamma.txt.
        waitFor(() -> count(files) == 1);

        activity.findViewById(R.id.mGrid).performClick();
        assertTrue(files.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("view_grid", false));
        // Switching to the grid keeps the same entries and only replaces the layout manager.
        assertEquals(1, count(files));

        ExtendedFileManager again = openPrimary();
        // A new screen reads the stored view_grid preference and opens straight into the grid.
        assertTrue(((RecyclerView) again.findViewById(R.id.mRecyclerViewFileManager)).getLayoutManager() instanceof GridLayoutManager);
    }

    private static String name(RecyclerView rv, int position) {
        return ((TextView) item(rv, position).findViewById(R.id.mTitle)).getText().toString();
    }

    // Jobs: sort a folder by the stored order (name, descending), kept for the next visit, and find a file by name on the volumes
    @Test
    public void sortsAndSearches() throws Exception {
        ExtendedFileManager activity = openPrimary();
        RecyclerView files = activity.findViewById(R.id.mRecyclerViewFileManager);
        assertEquals("Alpha", name(files, 0));
        activity.findViewById(R.id.mSort).performClick();
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView options = sort.findViewById(R.id.mRecyclerView);
        item(options, 0).performClick(); // name
        item(options, 7).performClick(); // descending
        sort.findViewById(R.id.mButtonPos).performClick();
        waitFor(() -> "Beta".equals(name(files, 0)));
        // The two picks are stored together as the single int 12 under ishredder_sort.
        assertEquals(12, PreferenceManager.getDefaultSharedPreferences(app).getInt("ishredder_sort", 0));
        assertEquals("Beta", name(files, 0));
        assertEquals("Alpha", name(files, 1));
        // A newly opened screen applies the stored order, so Beta still comes first.
        assertEquals("Beta", name(openPrimary().findViewById(R.id.mRecyclerViewFileManager), 0));

        ExtendedFileManager search = Robolectric.buildActivity(ExtendedFileManager.class).setup().get();
        RecyclerView storages = search.findViewById(R.id.mRecyclerViewStorage);
        waitFor(() -> count(storages) >= 1);
        // The search field is the action view of the toolbar's search item.
        SearchView view = (SearchView) ((Toolbar) search.findViewById(R.id.mToolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // true submits the query at once, as the keyboard's search action would.
        view.setQuery("gamma", true);
        RecyclerView found = search.findViewById(R.id.mRecyclerViewSearch);
        // Only gamma.txt matches "gamma" among the test files.
        waitFor(() -> count(found) == 1);
        assertEquals("gamma.txt", name(found, 0));
    }

    // Job: the details of the open folder, with the size of what it holds
    @Test
    public void showsFolderDetails() throws Exception {
        ExtendedFileManager activity = openPrimary();
        RecyclerView files = activity.findViewById(R.id.mRecyclerViewFileManager);
        item(files, 0).performClick(); // Alpha
        waitFor(() -> count(files) == 1);
        activity.findViewById(R.id.mInfo).performClick();
        RecyclerView details = ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView);
        // The expected size is the same formatter applied to the file's 10 bytes.
        String size = com.renneza.ishredder.Storage.humanReadableByteCount(10);
        // The folder size is computed after the dialog opens, so the test polls row 1 until it
        // matches.
        waitFor(() -> size.equals(subtitle(details, 1)));
        assertEquals("Alpha", subtitle(details, 0));
    }

    private static String subtitle(RecyclerView rv, int position) {
        return ((TextView) item(rv, position).findViewById(R.id.mSubTitle)).getText().toString();
    }
}
