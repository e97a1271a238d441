/*
 * Holds the items chosen for one shred category and turns them into a progress step count. For the
 * whole-storage categories, data holds ExplorerStorage entries. For those, getSize sizes each
 * storage, picks a chunk size from free heap and appends per-storage counts to max and maxMemory,
 * so those lists are only filled after getSize runs.
 */
package com.renneza.ishredder.shredder.shred.adapters;

import android.os.Build;

import com.renneza.ishredder.Storage;
import com.renneza.ishredder.shredder.ExplorerStorage;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;

import java.util.ArrayList;
import java.util.Arrays;

public class SelectedData {

    public final GroupItem.Type mType;
    public boolean skipped = false;
    public ArrayList<Object> data;
    public ArrayList<Integer> max = new ArrayList<>();          // chunk count times multiplier, per storage
    public ArrayList<Integer> maxMemory = new ArrayList<>();    // chunk size in bytes, per storage

    /**
     * Keeps the caller's list itself, so expand also grows that list.
     */
    public SelectedData(GroupItem.Type type, ArrayList<Object> files) {
        this.mType = type;
        this.data = files;
    }

    public SelectedData(GroupItem.Type type, ArrayList<Object> files, boolean skipped) {
        this.mType = type;
        this.data = files;
        this.skipped = skipped;
    }

    /**
     * Copies the array's elements into a new list.
     */
    public SelectedData(GroupItem.Type type, Object[] files) {
        this.mType = type;
        data = new ArrayList<>();
        data.addAll(Arrays.asList(files));
    }

    public SelectedData(GroupItem.Type type, Object[] files, boolean skipped) {
        this.mType = type;
        data = new ArrayList<>();
        data.addAll(Arrays.asList(files));
        this.skipped = skipped;
    }

    /**
     * Joins the lower-cased manufacturer and model (default locale) with an underscore, e.g.
     * "Maker" and "Phone 2" give "maker_phone 2".
     */
    public static String getDeviceName() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        return manufacturer.toLowerCase() + "_" + model.toLowerCase();
    }

    public void expand(ArrayList<Object> files) {
        data.addAll(files);
    }

    public int getSize(int multiplier) {
        if (mType == GroupItem.Type.completeErase || mType == GroupItem.Type.freespace) {
            Runtime runtime = Runtime.getRuntime();
            int size = 0;
            // For these two types data must hold only ExplorerStorage objects, or iterating throws
            // ClassCastException.
            for (ExplorerStorage storage : (ArrayList<ExplorerStorage>) (ArrayList) data) {
                long totalSize;

                if (mType == GroupItem.Type.freespace) {
                    long availableSize = Storage.getAvailableSize(storage.original.getUri().getPath());
                    // Use 90% of the free space, or all but 300 MB if the remaining 10% is larger than that
                    long temp = Math.round(availableSize * 0.9);

                    // Example: 5368709120 bytes free gives 90% = 4831838208, leaving 536870912,
                    // which is over 300 MB, so 5054136320 is used; with 1073741824 free the
                    // remainder is smaller and 90% stays.
                    if (availableSize - temp >= 314572800L && availableSize - 314572800L >= 0) {
                        temp = availableSize - 314572800L;
                    }

                    totalSize = temp;
                } else {
                    totalSize = Storage.getTotalSize(storage.original.getUri().getPath());
                }

                int memory = 0;
                try {
                    // Allocating the array proves half the free heap is available; an
                    // OutOfMemoryError drops to 50000-byte chunks.
                    memory = (int) Math.round(runtime.freeMemory() * 0.5);
                    byte[] test = new byte[memory];
                } catch (OutOfMemoryError e) {
                    memory = 50000;
                }

                int chunks;
                try {
                    // Long division truncates before Math.ceil, so 1000000 bytes in 300000-byte
                    // chunks give 3; a zero chunk size throws ArithmeticException and retries with
                    // 10000.
                    chunks = (int) Math.ceil(totalSize / memory);
                } catch (ArithmeticException e) {
                    memory = 10000;
                    chunks = (int) Math.ceil(totalSize / 10000);
                }

                // Example: 40 chunks with multiplier 3 add 120 to the total and to max; entries
                // line up with data order.
                size += chunks * multiplier;
                max.add(chunks * multiplier);
                maxMemory.add(memory);
            }

            return size;
        } else if (mType == GroupItem.Type.apk || mType == GroupItem.Type.download ||
                mType == GroupItem.Type.videos || mType == GroupItem.Type.music ||
                mType == GroupItem.Type.photos || mType == GroupItem.Type.cache ||
                mType == GroupItem.Type.emptyFolder || mType == GroupItem.Type.faceRecognize ||
                mType == GroupItem.Type.appResidues || mType == GroupItem.Type.whatsapp ||
                mType == GroupItem.Type.thumbnails || mType == GroupItem.Type.file) {
            // Only these categories scale by multiplier; any other type counts one step per item.
            return data.size() * multiplier;
        } else {
            return data.size();
        }
    }
}
