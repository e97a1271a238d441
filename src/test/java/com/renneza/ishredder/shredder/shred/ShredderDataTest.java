/*
 * Runs the ShredderData engine on real files under the app's external files directory, with a
 * listener that counts started objects and captures the written byte total, the abort flag and the
 * report rows. Each test wraps its input in SelectedData of a GroupItem.Type (file, completeErase
 * or freespace), calls start, then blocks in waitFor until onShredderFinished sets finished[0].
 * The checks cover files removed from disk, one report row per item, bytes equal to size times
 * passes, a stop in mid-run, and a filler name already taken by a folder. JUnit makes a new
 * instance for each test, so these fields start empty every time.
 */
package com.renneza.ishredder.shredder.shred;

import static com.renneza.ishredder.activity.ErasingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.documentfile.provider.DocumentFile;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.ReportDetailModel;
import com.renneza.ishredder.shredder.ExplorerStorage;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;
import com.renneza.ishredder.shredder.shred.adapters.SelectedData;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShredderDataTest {

    private Application app;
    private final List<ReportDetailModel> details = new ArrayList<>();
    /**
     * finished[0] is set last in the callback, after the bytes, abort flag and rows are stored, so
     * a waiter that sees it true reads complete results.
     */
    private final boolean[] finished = new boolean[2]; // finished, aborted
    /**
     * The total the engine reports as written over all passes.
     */
    private final long[] bytes = new long[1];
    /**
     * Counts onShredderStartedObject calls; stopAbortsRun waits for this to be above zero so that
     * stop lands on a running engine.
     */
    private int started;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds one engine for the given method and wires its listener into this instance's fields,
     * so each test uses one engine.
     */
    private ShredderData engine(EraseMethods.EraseMethod method) {
        ShredderData data = new ShredderData(app, method);
        data.setOnShredderNewListener(new ShredderDataListener.OnShredderNewListener() {
            @Override
            public void onShredderStarted() {
            }

            @Override
            public void onShredderStartedObject(String objectText, String path, int currentPosition) {
                started++;
            }

            @Override
            public void updateTotalProgress() {
            }

            @Override
            public void errorOccurred(GroupItem.Type type, Object param) {
            }

            @Override
            public void onShredderFinished(long written, boolean abort, List<ReportDetailModel> report) {
                bytes[0] = written;
                finished[1] = abort;
                details.addAll(report);
                finished[0] = true;
            }
        });
        return data;
    }

    /**
     * Creates the directory if needed, writes size zero bytes and returns the file; mkdirs on an
     * existing directory is harmless here.
     */
    private File file(File dir, String name, int size) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    // The picked files (tree documents and plain paths) are overwritten with the method and deleted
    @Test
    public void shredsPickedFilesWithMethod() throws Exception {
        File dir = new File(app.getExternalFilesDir(null), "picked");
        File doc = file(dir, "doc.bin", 10000);
        File path = file(dir, "path.bin", 3000);
        // The first method in the registry; the byte check below depends on its mCycles.
        EraseMethods.EraseMethod method = EraseMethods.all[0];
        ShredderData data = engine(method);
        // One file item that mixes a DocumentFile and an absolute path string, so both input forms
        // go through the same run.
        data.start(new SelectedData[]{new SelectedData(GroupItem.Type.file, new Object[]{DocumentFile.fromFile(doc), path.getAbsolutePath()})});
        waitFor(() -> finished[0]);

        assertFalse(finished[1]);
        assertFalse(doc.exists());
        assertFalse(path.exists());
        // One report row per picked file: two here.
        assertEquals(2, details.size());
        for (ReportDetailModel model : details) assertTrue(model.name, model.success);
        // 10000 + 3000 = 13000 bytes per pass, and each pass counts. With 3 cycles, for example,
        // the expected total would be 39000.
        assertEquals(13000L * method.mCycles, bytes[0]);
    }

    // Cancelling stops between files and reports an aborted run
    @Test
    public void stopAbortsRun() throws Exception {
        File dir = new File(app.getExternalFilesDir(null), "many");
        ArrayList<Object> items = new ArrayList<>();
        // Two hundred 50000-byte files with the last method in the registry keep the run long
        // enough for stop to land before the end.
        for (int i = 0; i < 200; i++) items.add(DocumentFile.fromFile(file(dir, "f" + i, 50000)));
        ShredderData data = engine(EraseMethods.all[EraseMethods.all.length - 1]);
        data.start(new SelectedData[]{new SelectedData(GroupItem.Type.file, items)});
        // Waiting for the first started object ensures that stop reaches an engine that is already
        // running.
        waitFor(() -> started > 0);
        data.stop();
        waitFor(() -> finished[0]);
        assertTrue(finished[1]);
        // The last file picked is still on disk, so the run ended before reaching it.
        assertTrue(new File(dir, "f199").exists());
    }

    // A whole-volume erase through the granted tree empties it and then wipes its free space
    @Test
    public void completeEraseEmptiesGrantedTree() throws Exception {
        File volume = new File(app.getExternalFilesDir(null), "volume");
        file(new File(volume, "sub"), "a.bin", 5000);
        file(volume, "b.bin", 7000);
        // The arguments are block count, free blocks and available blocks, so half of this volume
        // reads as free.
        ShadowStatFs.registerStats(volume, 64, 32, 32); // a small volume, so the free-space pass stays small
        DocumentFile tree = DocumentFile.fromFile(volume);
        SelectedData item = new SelectedData(GroupItem.Type.completeErase, new Object[]{new ExplorerStorage(tree, tree)});
        EraseMethods.EraseMethod method = EraseMethods.all[0];
        // The size is computed with the method's pass count before the item is handed to start.
        item.getSize(method.mCycles);
        ShredderData data = engine(method);
        data.start(new SelectedData[]{item});
        waitFor(() -> finished[0]);

        assertFalse(new File(volume, "b.bin").exists());
        assertFalse(new File(volume, "sub/a.bin").exists());
        // A whole-volume erase gives one report row for the item, not one per deleted file.
        assertEquals(1, details.size());
        assertTrue(details.get(0).success);
    }

    // A free-space pass whose leftover filler cannot be deleted (a folder of that name
    // holding a file) still ends, and keeps the folder's file
    @Test
    public void fillerThatCannotBeDeletedDoesNotHangTheRun() throws Exception {
        File volume = new File(app.getExternalFilesDir(null), "volume");
        // A non-empty folder is created under the filler file name from the app's strings, so that
        // name is already taken on the volume.
        File filler = file(new File(volume, app.getString(R.string.shred_file_name)), "kept.bin", 10);
        DocumentFile tree = DocumentFile.fromFile(volume);
        SelectedData item = new SelectedData(GroupItem.Type.freespace, new Object[]{new ExplorerStorage(tree, tree)});
        // Sized with one pass before start.
        item.getSize(1);
        engine(EraseMethods.all[1]).start(new SelectedData[]{item});
        waitFor(() -> finished[0]);
        // The run reached onShredderFinished and the file inside the folder is still there.
        assertTrue(filler.exists());
    }
}
