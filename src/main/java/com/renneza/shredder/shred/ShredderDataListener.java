/*
 * Holds at most one listener for shredding progress events: start, the start of each object with a
 * step maximum, total progress ticks, the final result and errors. The field may be null, so
 * callers check hasShredderListener before calling through it, and the setter replaces any earlier
 * listener.
 */
package com.renneza.shredder.shred;

import com.renneza.shredder.report.ReportDetailModel;
import com.renneza.shredder.search.adapter.GroupItem;

import java.util.List;

public class ShredderDataListener {

    /**
     * Public, so code can read or assign it directly without the setter.
     */
    public OnShredderNewListener onShredderFinishedListener;

    public boolean hasShredderListener() {
        return onShredderFinishedListener != null;
    }

    public void setOnShredderNewListener(OnShredderNewListener onShredderFinishedListener) {
        this.onShredderFinishedListener = onShredderFinishedListener;
    }

    public interface OnShredderNewListener {
        void onShredderStarted();

        void onShredderStartedObject(String title, String description, int max);

        void updateTotalProgress();

        void onShredderFinished(long shredded, boolean fluid, List<ReportDetailModel> list);

        void errorOccurred(GroupItem.Type mType, Object object);
    }
}
