/*
 * Holds one optional OnShredderListener that Shredder calls for progress; setting a listener
 * replaces the previous one, and null turns reporting off.
 */
package com.renneza.ishredder.deletion;

public class ShredderListener {
    public OnShredderListener onShredderFinishedListener;

    public void setOnShredderListener(OnShredderListener listener) {
        this.onShredderFinishedListener = listener;
    }

    public interface OnShredderListener {
        void onShredderStarted(int progress, String file);

        void onShredderStopped(long bytes);

        void onShredderFinished(long bytes);

        void updateProgress();

        void runningSecurityCheck();
    }
}
