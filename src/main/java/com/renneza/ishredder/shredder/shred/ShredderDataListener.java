/*
 * Holds at most one OnShredderNewListener, which receives shred callbacks: start, each object
 * begun with its path and position, total progress, errors by group type, and a finish report with
 * unshredded bytes and the abort flag.
 */
package com.renneza.ishredder.shredder.shred;

import com.renneza.ishredder.ReportDetailModel;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;

import java.util.List;

public class ShredderDataListener {

    public OnShredderNewListener onShredderFinishedListener;

    public boolean hasShredderListener() {
        return onShredderFinishedListener != null;
    }

    /**
     * Replaces any earlier listener; passing null makes hasShredderListener return false.
     */
    public void setOnShredderNewListener(OnShredderNewListener listener) {
        onShredderFinishedListener = listener;
    }

    public interface OnShredderNewListener {
        void onShredderStarted();
        void onShredderStartedObject(String objectText, String path, int currentPosition);
        void updateTotalProgress();
        void errorOccurred(GroupItem.Type type, Object param);
        void onShredderFinished(long unshreddedBytes, boolean abort, List<ReportDetailModel> timeRequired);
    }
}
