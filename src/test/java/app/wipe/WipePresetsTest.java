/*
 * Runs every erase preset in WipePresets through a real ShredTask inside a created ShredService,
 * and checks that the catalogue is consistent. For each preset it checks that the name and label
 * resources resolve to non-empty strings, that cycles equals the number of pattern entries and
 * that no algorithm appears twice. It then shreds a 5000-byte file and checks that the file is
 * gone, that 5000 bytes per cycle were reported and that the report marks success. A hard link to
 * the file keeps the data readable after deletion. The second test draws bytes from the PRNG-based
 * preset and then shreds a 1000-byte file with it.
 */
package app.wipe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renneza.ishredder.service.ShredService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.EnumSet;

import app.listeners.ShredTask;
import wipe.PrngWipeMethod;
import wipe.WipeStandard;

/** The program's erase-method catalogue (WipePresets / WipeStandard). */
@RunWith(RobolectricTestRunner.class)
public class WipePresetsTest {

    // Every preset names its method, passes and tier, and a shred with it writes each pass and
    // leaves no file behind; the single-value passes leave their byte in the file's data.
    @Test
    public void everyPresetHasItsPassesAndTierAndShredsWithThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created so the ShredTask can read its wipeOption; it is destroyed after
        // the loop.
        org.robolectric.android.controller.ServiceController<ShredService> controller = Robolectric.buildService(ShredService.class).create();
        ShredService service = controller.get();
        // Collects each algorithm once; add returns false on a repeat, which fails the check
        // below.
        EnumSet<WipeAlgorithm> seen = EnumSet.noneOf(WipeAlgorithm.class);
        for (WipeOption preset : WipePresets.presets) {
            assertNotNull(preset.algorithm);
            assertNotNull(preset.edition);
            assertFalse(app.getString(preset.nameRes).isEmpty());
            assertFalse(app.getString(preset.descriptionRes).isEmpty());
            assertFalse(app.getString(preset.algorithm.labelRes).isEmpty());
            // Each cycle has one pattern entry, so a preset with 7 cycles has 7 rows in pattern.
            assertEquals(preset.algorithm.name(), preset.cycles, preset.pattern.length);
            assertTrue(preset.algorithm.name(), seen.add(preset.algorithm));

            File file = new File(app.getFilesDir(), "preset-" + preset.algorithm.name());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[5000]);
            }
            // A second name of the same data shows what the last pass wrote after the file is gone.
            File link = new File(app.getFilesDir(), "link-" + preset.algorithm.name());
            // Both names point at the same data, so bytes written through file stay readable
            // through link after file is deleted.
            Files.createLink(link.toPath(), file.toPath());
            service.wipeOption = preset;
            ShredTask task = new ShredTask(service);
            long[] written = {0};
            // Progress reports are ignored, and the byte callback sums what every pass writes.
            task.shredPath(file, "Test", true, true, (label, index, count, start, end, finished) -> { }, bytes -> written[0] += bytes);
            assertFalse(preset.algorithm.name(), file.exists());
            // Each pass writes the whole file, so the total is 5000 bytes times the cycle count; a
            // 35-cycle preset reports 175000.
            assertEquals(preset.algorithm.name(), 5000L * preset.cycles, written[0]);
            assertTrue(task.reportEntries.iterator().next().success);
            int[] last = preset.pattern[preset.pattern.length - 1];
            // The content is compared only when the last pass holds a single value other than -1
            // and the preset is not PRNG-based; then the whole 5000 bytes must equal that value.
            if (last.length == 1 && last[0] != -1 && !(preset instanceof PrngWipeMethod)) {
                byte[] data = Files.readAllBytes(link.toPath());
                byte[] expected = new byte[5000];
                java.util.Arrays.fill(expected, (byte) last[0]);
                assertArrayEquals(preset.algorithm.name(), expected, data);
            }
        }
        // Together with the duplicate check, this means every WipeAlgorithm constant has exactly
        // one preset.
        assertEquals(EnumSet.allOf(WipeAlgorithm.class), seen);
        controller.destroy();

        // Tiers and passes of the named schemes.
        WipeStandard dodEce = find(WipeAlgorithm.DoD5220_22_ECE);
        assertEquals(7, dodEce.cycles);
        assertEquals(35, find(WipeAlgorithm.Gutmann).cycles);
        assertEquals(50, find(WipeAlgorithm.Renneza07).cycles);
        assertEquals(Edition.STD, find(WipeAlgorithm.N0xFF).edition);
        assertEquals(1, find(WipeAlgorithm.Gutmann).edition.level);
    }

    /**
     * Searches the catalogue for the algorithm; it throws an AssertionError naming the algorithm
     * when nothing matches, and a ClassCastException if the match is not a WipeStandard.
     */
    private static WipeStandard find(WipeAlgorithm algorithm) {
        for (WipeOption preset : WipePresets.presets) {
            if (preset.algorithm == algorithm) return (WipeStandard) preset;
        }
        throw new AssertionError(algorithm);
    }

    // The BSI 2011-VS option fills its first two passes from its SHA-1 chain: the bytes differ from
    // pass to pass and are not a fixed value.
    @Test
    public void prngPresetWritesChainedRandomBytes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.android.controller.ServiceController<ShredService> controller = Robolectric.buildService(ShredService.class).create();
        ShredService service = controller.get();
        // If the catalogue holds more than one PRNG-based preset, the last one wins.
        PrngWipeMethod method = null;
        for (WipeOption preset : WipePresets.presets) {
            if (preset instanceof PrngWipeMethod) method = (PrngWipeMethod) preset;
        }
        assertNotNull(method);
        assertEquals(WipeAlgorithm.BSI_2011_VS, method.algorithm);
        byte[] first = new byte[40];
        // Two 40-byte draws in a row must differ, and the first must not be all zeros, so each
        // call moves the generator on.
        method.generateBytes(40).get(first);
        byte[] second = new byte[40];
        method.generateBytes(40).get(second);
        assertFalse(java.util.Arrays.equals(first, second));
        assertFalse(java.util.Arrays.equals(first, new byte[40]));
        // Called after the test's own draws and before the shred uses the method.
        method.reset();

        File file = new File(app.getFilesDir(), "bsi");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1000]);
        }
        service.wipeOption = method;
        long[] written = {0};
        new ShredTask(service).shredPath(file, "Test", true, true, (label, index, count, start, end, finished) -> { }, bytes -> written[0] += bytes);
        assertFalse(file.exists());
        // Five passes over 1000 bytes give 5000 written bytes.
        assertEquals(1000L * 5, written[0]);
        controller.destroy();
    }
}
