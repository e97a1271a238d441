/*
 * Holds the items chosen for one erase job and works out how many progress steps that job will
 * take.
 */
package com.renneza.ishredder.deletion;

import android.content.Context;
import androidx.documentfile.provider.DocumentFile;

import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.Storage;

import java.util.ArrayList;

public class SelectedData {
    public ArrayList<Object> data;
    /**
     * For whole-volume types, each getSize call appends one entry per item to each list: the step
     * count, and the chunk size used to compute it.
     */
    public ArrayList<Integer> max = new ArrayList<>(), maxMemory = new ArrayList<>();
    public ChildData.Type type;

    public int getSize(Context context, int cycles) {
        int size = 0;

        // For whole-volume or free-space jobs a step is one chunk of the volume per cycle; for any
        // other type each item counts as one step.
        if (type == ChildData.Type.sdcard || type == ChildData.Type.FreeSpace) {
            Runtime runtime = Runtime.getRuntime();
            int mammo = ShredMethod.maxMemory;

            for (Object file : data) {
                // Probe how much memory can be allocated, fall back to the default chunk size
                try {
                    // Tries to allocate 70% of free heap; if that works, that amount becomes the
                    // chunk size, otherwise the chunk size falls back to ShredMethod.maxMemory
                    // (50000).
                    int tempmax = (int) Math.round(runtime.freeMemory() * 0.7);
                    byte[] test = new byte[tempmax];
                    mammo = tempmax;
                } catch (OutOfMemoryError e) {
                    mammo = ShredMethod.maxMemory;
                }


                int addsize = 0;
                long bytes;

                if (type == ChildData.Type.FreeSpace) {
                    bytes = Storage.getAvailableSize(context, (DocumentFile) file);
                } else {
                    bytes = Storage.getTotalSize(context, (DocumentFile) file);
                }

                long min = mammo;
                try {
                    // Example: 1,000,000 bytes with a 50,000-byte chunk gives 20 chunks, and 3
                    // cycles make that 60. A chunk size of 0 throws here, and the item then adds
                    // 0.
                    addsize = Math.round(bytes / min);
                    addsize = addsize * cycles;
                } catch (ArithmeticException e) {
                    e.printStackTrace();
                }

                size = size + addsize;
                max.add(addsize);
                maxMemory.add(mammo);
            }
        } else {
            size += data.size();
        }

        return size;
    }
}
