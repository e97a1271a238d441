/*
 * Drives the file explorer of the erasing screen end to end under Robolectric. A Docs folder with
 * three files of 300, 100 and 200 bytes is written to primary storage, and the explorer opens the
 * primary volume and then that folder. The test then checks, in order, name and size sorting,
 * reversing the order, text search, long-press and click selection, and the back step, each time
 * against the adapter's filtered data. The helpers read the explorer's fields directly and poll
 * until its background folder and sort tasks are gone, so each step starts from a settled listing.
 */
package app.selection;

import static com.renneza.ishredder.activity.ErasingTestSupport.row;
import static com.renneza.ishredder.activity.ErasingTestSupport.waitFor;
import static com.renneza.ishredder.activity.ErasingTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.fileselector.FileSelector;

/** Browse the storage volumes and folders, sort, search and select files. */
@RunWith(RobolectricTestRunner.class)
public class ExplorerFragmentTest {

    /**
     * Polls until the path has exactly depth entries and neither the folder load nor the sort task
     * is pending; depth 1 is the volume root and 2 is the Docs folder.
     */
    private static void loaded(FileSelector explorer, int depth) throws InterruptedException {
        waitFor(() -> explorer.pathItems.size() == depth && explorer.adapter.folderTask == null && explorer.adapter.sortTask == null);
    }

    /**
     * Names in display order, taken from the data source after the adapter's current filter text
     * is applied, so they match the rows the list shows; each item is cast to File, which holds
     * once a volume or folder is open.
     */
    private static List<String> names(FileSelector explorer) {
        List<String> names = new ArrayList<>();
        for (Object item : explorer.adapter.dataSource.filter(explorer.adapter.filterText)) names.add(((File) item).getName());
        return names;
    }

    /**
     * Finds a row by the file's listed position; indexOf gives -1 for an absent name, so the name
     * has to be listed.
     */
    private static View rowOf(FileSelector explorer, String name) {
        return row(explorer.recyclerView, names(explorer).indexOf(name));
    }

    /**
     * Opens the sort popup from the sort control and fires its click listener with the chosen menu
     * item, as a tap on that entry would.
     */
    private static void sortBy(FileSelector explorer, int itemId) {
        explorer.root.findViewById(R.id.sliderSort).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    @Test
    public void browsesSortsSearchesAndSelectsFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // All-files access granted to the app, as the system settings do.
        com.renneza.ishredder.activity.ErasingTestSupport.primaryStorage(app);
        File root = Environment.getExternalStorageDirectory();
        File docs = new File(root, "Docs");
        File a = write(docs, "alpha.txt", 300);
        File b = write(docs, "beta.txt", 100);
        File c = write(docs, "gamma.log", 200);

        ActivityErasing erasing = Robolectric.buildActivity(ActivityErasing.class,
                new Intent(app, ActivityErasing.class).putExtra("erasing_mode", 1)).setup().get();
        // Runs the posted main-thread work so the first listing exists before the explorer's
        // fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        FileSelector explorer = erasing.explorerFragment.explorer;
        assertNotNull(explorer);
        // The top level lists the volumes; the primary one opens.
        assertEquals(explorer.locations.length, explorer.adapter.getItemCount());
        int primary = 0;
        while (!explorer.locations[primary].isPrimary) primary++; // the primary volume
        // The content view of the primary volume's row takes the click that opens the volume.
        row(explorer.recyclerView, primary).findViewById(R.id.content).performClick();
        loaded(explorer, 1);
        assertTrue(names(explorer).contains("Docs"));
        rowOf(explorer, "Docs").performClick();
        loaded(explorer, 2);
        // alpha.txt, beta.txt and gamma.log.
        assertEquals(3, explorer.adapter.getItemCount());

        sortBy(explorer, R.id.action_name);
        loaded(explorer, 2);
        List<String> byName = names(explorer);
        List<String> ascending = new ArrayList<>(byName);
        Collections.sort(ascending);
        List<String> descending = new ArrayList<>(ascending);
        Collections.reverse(descending);
        // The test does not fix the starting direction of the sort, so either order passes; the
        // next step only checks that the order flips.
        assertTrue(byName.toString(), byName.equals(ascending) || byName.equals(descending));
        explorer.root.findViewById(R.id.sliderOrder).performClick();
        loaded(explorer, 2);
        List<String> reversed = new ArrayList<>(byName);
        Collections.reverse(reversed);
        // The order control must reverse the current listing exactly.
        assertEquals(reversed, names(explorer));

        sortBy(explorer, R.id.action_size);
        loaded(explorer, 2);
        List<String> bySize = names(explorer);
        // Sizes 300, 200 and 100 bytes give alpha, gamma, beta from largest to smallest, or the
        // reverse.
        assertTrue(bySize.toString(), bySize.equals(List.of("alpha.txt", "gamma.log", "beta.txt"))
                || bySize.equals(List.of("beta.txt", "gamma.log", "alpha.txt")));

        // Search in the folder.
        new app.listeners2.SearchQueryListener(erasing).onQueryTextChange(" .TXT");
        waitFor(() -> explorer.adapter.getItemCount() == 2);
        assertFalse(names(explorer).contains("gamma.log"));
        // An empty query brings back all three rows.
        new app.listeners2.SearchQueryListener(erasing).onQueryTextChange("");
        waitFor(() -> explorer.adapter.getItemCount() == 3);

        // A long press starts selecting with that file, a click adds another.
        assertFalse(erasing.actionButton.active);
        // The long press creates the selection with alpha.txt ticked; idling lets its main-thread
        // work finish.
        rowOf(explorer, "alpha.txt").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(explorer.selection);
        rowOf(explorer, "beta.txt").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, explorer.selection.pageSet.getSelectedCount());
        assertTrue(explorer.getSelectedItems().contains(a));
        assertTrue(explorer.getSelectedItems().contains(b));
        assertFalse(explorer.getSelectedItems().contains(c));
        // alpha.txt at 300 bytes plus beta.txt at 100 bytes gives 400.
        assertEquals(400L, explorer.selection.pageSet.computeTotalSize(true));
        // The explorer's selection joins the activity's selected items, and that turns the action
        // button on.
        assertTrue(erasing.selectedItems.contains(explorer.selection));
        assertTrue(erasing.actionButton.active);
        // A second click on a ticked file unticks it.
        rowOf(explorer, "beta.txt").performClick();
        // The count drops from 2 to 1, leaving alpha.txt.
        assertEquals(1, explorer.selection.pageSet.getSelectedCount());

        // Back leaves the folder.
        erasing.onBackPressed();
        // Back returns to depth 1, the volume root, which lists Docs again.
        loaded(explorer, 1);
        assertTrue(names(explorer).contains("Docs"));
    }
}
