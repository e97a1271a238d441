/*
 * Checks the item slider of the file category under Robolectric. Three files of 10, 200 and 3000
 * bytes go into the public Downloads folder, and the test finds the Downloads controller of the
 * files entry. A first click on its row runs its search, and a second click opens the slider
 * fragment. The test then reads each row's path line, ticks one item by its checkbox and then all
 * of them through the slider's own checkbox, and confirms that dismissing the slider hands the
 * controller to the activity's selection.
 */
package app.slider;

import static com.renneza.ishredder.activity.ErasingTestSupport.row;
import static com.renneza.ishredder.activity.ErasingTestSupport.waitFor;
import static com.renneza.ishredder.activity.ErasingTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import app.category.ItemState;
import app.selection.SliderSelectionFragment;
import search.SearchController;

/** A category's item slider ticks single items, or all of them. */
@RunWith(RobolectricTestRunner.class)
public class SliderFragmentTest {

    @Test
    public void sliderTicksSingleItemsAndAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // All-files access granted to the app, as the system settings do.
        com.renneza.ishredder.activity.ErasingTestSupport.primaryStorage(app);
        // Written with commit before the activity is built, so the value is already stored when
        // setup runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("skip_search", true).commit();
        File downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        write(downloads, "small.bin", 10);
        // A file named like the folder that holds it.
        write(downloads, "Download", 200);
        write(downloads, "large.bin", 3000);

        ActivityErasing erasing = Robolectric.buildActivity(ActivityErasing.class,
                new Intent(app, ActivityErasing.class).putExtra("erasing_mode", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Entry 1 of the view model is taken as the files entry; row 1 of the groups list below is
        // its header.
        ItemState files = erasing.selectionFragment.viewModel.entries[1];
        SearchController downloaded = null;
        for (SearchController controller : files.controllers) {
            if ("Downloads".equals(controller.getId())) downloaded = controller;
        }
        // Copied into a variable that is never reassigned so the lambdas below can capture it; it
        // stays null, and the test fails further on, if no controller has the id Downloads.
        SearchController category = downloaded;
        RecyclerView groups = erasing.selectionFragment.getView().findViewById(R.id.recyclerView);
        // Clicking the header of group row 1 expands it, so its nested item list gets rows.
        row(groups, 1).findViewById(R.id.header).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The controller's index in the controllers array is taken as its row position in the
        // nested list.
        int position = Arrays.asList(files.controllers).indexOf(category);
        RecyclerView items = row(groups, 1).findViewById(R.id.recyclerView);
        // The first click starts the category's search; waitFor then polls until the searching
        // flag drops.
        row(items, position).performClick();
        waitFor(() -> !category.searching);
        // With its items found, the row opens the slider.
        row((RecyclerView) row(groups, 1).findViewById(R.id.recyclerView), position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The slider is found by its fragment tag, and page 0 of its adapter holds the item list.
        SliderFragment slider = (SliderFragment) erasing.getSupportFragmentManager().findFragmentByTag("slider");
        assertNotNull(slider);
        SliderSelectionFragment page = (SliderSelectionFragment) slider.adapter.fragments.get(0);
        // Waits until the page's list exists, has an adapter and holds all three files.
        waitFor(() -> page.recyclerView != null && page.recyclerView.getAdapter() != null
                && page.recyclerView.getAdapter().getItemCount() == 3);
        // Each row's path line names its folder, not the path with every "Download" taken out.
        for (int i = 0; i < 3; i++) {
            // The thirdtitle line must equal the Downloads folder's absolute path for every file,
            // including the one named Download.
            assertEquals(downloads.getAbsolutePath(), ((TextView) row(page.recyclerView, i).findViewById(R.id.thirdtitle)).getText().toString());
        }

        row(page.recyclerView, 0).findViewById(R.id.checkbox).performClick();
        // Ticking row 0's checkbox selects one item.
        waitFor(() -> category.pageSet.getSelectedCount() == 1);
        // The slider's checkbox ticks every item, which raises the count to three.
        slider.checkbox.performClick();
        waitFor(() -> category.pageSet.getSelectedCount() == 3);
        // 10 + 200 + 3000 = 3210 bytes.
        assertEquals(3210L, category.pageSet.computeTotalSize(true));

        // Dismissing the slider and then idling lets the category reach the activity's selected
        // items and turn the action button on.
        slider.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(erasing.selectedItems.contains(category));
        assertTrue(erasing.actionButton.active);
    }
}
