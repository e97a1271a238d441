/*
 * Holds the items chosen for one group type, and turns them into a count of progress steps for
 * shredding. For completeErase and freespace, getSize treats each item as a storage. It derives a
 * byte count and a buffer size from the free heap, and appends one step total and one buffer size
 * per storage to max and maxMemory. Other types count items, multiplied by the number of rounds
 * for file-like types.
 */
package com.renneza.shredder.shred.adapters;

import android.os.Build;

import com.renneza.shredder.Storage;
import com.renneza.shredder.explorer.ExplorerStorage;
import com.renneza.shredder.search.adapter.GroupItem.Type;

import java.util.ArrayList;
import java.util.Arrays;

public class SelectedData {

    public boolean skipped = false;
    /**
     * Kept parallel with maxMemory, one entry per storage. getSize only appends, so calling it
     * twice duplicates the entries.
     */
    public ArrayList<Integer> max = new ArrayList<>();
    public ArrayList<Integer> maxMemory = new ArrayList<>();
    public final Type mType;
    public ArrayList<Object> data;

    public SelectedData(Type mType, ArrayList<Object> data) {
        this.mType = mType;
        this.data = data;
    }

    public SelectedData(Type mType, ArrayList<Object> data, boolean skipped) {
        this.mType = mType;
        this.data = data;
        this.skipped = skipped;
    }

    /**
     * Copies the array into a fresh ArrayList so that expand can add to it; a list from
     * Arrays.asList alone has a fixed size.
     */
    public SelectedData(Type mType, Object[] data) {
        this.mType = mType;
        this.data = new ArrayList<>();
        this.data.addAll(Arrays.asList(data));
    }

    public SelectedData(Type mType, Object[] data, boolean skipped) {
        this.mType = mType;
        this.data = new ArrayList<>();
        this.data.addAll(Arrays.asList(data));
        this.skipped = skipped;
    }

    /**
     * Lower-cases both parts with the default locale and joins them with an underscore, e.g.
     * manufacturer "Acme" and model "X1" give "acme_x1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        return manufacturer.toLowerCase() + "_" + model.toLowerCase();
    }

    public void expand(ArrayList<Object> expand) {
        this.data.addAll(expand);
    }

    /**
     * For the two storage types, data must hold ExplorerStorage objects; the unchecked cast fails
     * with ClassCastException on the first other element.
     */
    @SuppressWarnings("unchecked")
    public int getSize(int rounds) {
        int value = 0;
        if (mType == Type.completeErase || mType == Type.freespace) {
            Runtime runtime = Runtime.getRuntime();
            for (ExplorerStorage storage : (ArrayList<ExplorerStorage>) (ArrayList) data) {
                long size;
                if (mType == Type.freespace) {
                    long available = Storage.getAvailableSize(storage.original.getUri().getPath());
                    // Example in MiB: with 10,000 available, 90% is 9,000, the 1,000 left over is
                    // at least 300, so size becomes 9,700. With 2,000 available, 90% is 1,800,
                    // only 200 is left over, so size stays 1,800.
                    size = Math.round(available * 0.9);
                    // Keep 300 MB free when that is more than the 10% margin
                    if (available - size >= (300L * 1024L * 1024L) && available - (300L * 1024L * 1024L) >= 0)
                        size = available - (300L * 1024L * 1024L);
                } else {
                    size = Storage.getTotalSize(storage.original.getUri().getPath());
                }
                long memory;
                try {
                    memory = runtime.freeMemory();
                    // Half of the free heap is used as the buffer size. If allocating it throws
                    // OutOfMemoryError, a 50,000-byte buffer is used instead.
                    memory = (int) Math.round(memory * 0.5);
                    // Probe whether a buffer of this size can be allocated
                    byte[] bytes = new byte[(int) memory];
                } catch (OutOfMemoryError e) {
                    memory = 50000L;
                }
                double count;
                try {
                    // size / memory is long division, which truncates before Math.ceil sees it,
                    // e.g. 1,000,000 / 300,000 gives 3. A zero buffer size throws
                    // ArithmeticException, and the division is redone with 10,000 bytes.
                    count = Math.ceil(size / memory);
                } catch (ArithmeticException ignored) {
                    memory = 10000L;
                    count = Math.ceil(size / memory);
                }
                // The step count scales with rounds: 3 chunks over 3 rounds add 9, recorded both
                // in the total and in max.
                value += (int) count * rounds;
                this.max.add((int) count * rounds);
                this.maxMemory.add((int) memory);
            }
        } else {
            // These types cost one step per item per round, e.g. 5 photos over 3 rounds gives 15;
            // every other type counts each item once, whatever the number of rounds.
            if (mType == Type.apk || mType == Type.download || mType == Type.photos
                    || mType == Type.cache || mType == Type.emptyFolder
                    || mType == Type.faceRecognize || mType == Type.appResidues
                    || mType == Type.whatsapp || mType == Type.thumbnails
                    || mType == Type.file) {
                value = data.size() * rounds;
            } else {
                value = data.size();
            }
        }
        return value;
    }

}
