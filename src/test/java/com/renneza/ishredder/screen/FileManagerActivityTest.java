/*
 * Checks the fragment-based file browser and the free tier's daily deletion limit. The browsing
 * test mounts a primary volume holding one folder, finds the FileManagerPage fragment and waits
 * until the volume list is replaced by the folder contents. The limit test calls the static
 * canDelete with growing sizes and reads back whether each request passes and how much earlier
 * requests had already used that day.
 */
package com.renneza.ishredder.screen;

import static com.renneza.ishredder.activity.ErasingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.screen.filemanager.FileManagerPage;

import com.renneza.ishredder.Limit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {

    private static View item(RecyclerView rv, int position) {
        // Lays out the list at a fixed 1080 by 4000 pixels so its rows get view holders without a
        // window.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    // The browser opens on the volumes and opens a volume's folders
    @Test
    public void opensVolumesAndBrowses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new File(Environment.getExternalStorageDirectory(), "Folder").mkdirs();
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        FileManagerPage page = null;
        // The last FileManagerPage found is used; with none, page stays null and getView below
        // throws.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof FileManagerPage) page = (FileManagerPage) fragment;
        RecyclerView list = page.getView().findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);
        // The volume adapter is kept so the wait below can tell when the list has switched to the
        // folder's contents.
        RecyclerView.Adapter<?> volumes = list.getAdapter();
        item(list, 0).performClick();
        // A different adapter with at least one row shows that the volume opened and its Folder
        // entry is listed.
        waitFor(() -> list.getAdapter() != volumes && list.getAdapter().getItemCount() >= 1);
    }

    // The free tier's daily 50 MB: requests add up within a day and are refused past it
    @Test
    public void dailyLimitAddsUpAndRefuses() {
        Application app = RuntimeEnvironment.getApplication();
        // 1024 * 1024 is computed as an int, and the products such as 51 * mb are long because mb
        // is long.
        long mb = 1024 * 1024;
        // 51 MB alone exceeds the 50 MB limit; the refused request is not counted, since the next
        // one starts at 0.
        assertFalse(FileManagerActivity.canDelete(app, 51 * mb).canDelete);
        Limit.Pair first = FileManagerActivity.canDelete(app, 30 * mb);
        assertTrue(first.canDelete);
        assertEquals(0, first.current);
        // 30 MB used plus 20 MB reaches exactly 50 MB, which is still allowed, and current reports
        // the 30 MB used before it.
        Limit.Pair second = FileManagerActivity.canDelete(app, 20 * mb);
        assertTrue(second.canDelete);
        assertEquals(30 * mb, second.current);
        // 50 MB plus 1 MB exceeds the limit, so the request is refused, with current at 50 MB.
        Limit.Pair third = FileManagerActivity.canDelete(app, 1 * mb);
        assertFalse(third.canDelete);
        assertEquals(50 * mb, third.current);
    }
}
