/*
 * Stores the two optional progress listeners, one for per-file shredding and one for free-space
 * filling, and defines their callbacks. ShredMethod inherits the fields and, through this class,
 * the static deletion helpers.
 */
package com.renneza.ishredder.deletion;

public class ShredMethodListener extends SessionIdentifierGenerator {
    public void setShredListener(OnShredListener onShredListener) {
        this.onShredListener = onShredListener;
    }

    public void setOnFreeSpaceListener(OnFreeSpaceListener onFreeSpaceListenerListener) {
        this.onFreeSpaceListenerListener = onFreeSpaceListenerListener;
    }

    public OnShredListener onShredListener;
    /**
     * Both fields are null until set, and ShredMethod checks for null before each callback.
     */
    public OnFreeSpaceListener onFreeSpaceListenerListener;

    public interface OnShredListener {
        public void started(String path);

        public void finished(long size);
    }

    public interface OnFreeSpaceListener {
        /**
         * ShredMethod passes chunkCount, the path and the cycle count. round adds the 1-based
         * round number, and update fires once per counted chunk.
         */
        public void started(int i, String path, int max);

        public void round(int i, String path, int position, int max);

        public void update();

        public void finished(boolean stopped, long size);
    }
}
