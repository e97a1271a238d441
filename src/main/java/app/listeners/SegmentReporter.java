/*
 * Reports an in-progress segment to a FreeSpaceProgress. The segment starts at the shared
 * times[0], spans the given length, carries the shared indices[0] and the fixed endIndex, and is
 * never marked finished.
 */
package app.listeners;

public final class SegmentReporter {

    public final long[] times;
    public final int[] indices;
    public final androidx.fragment.app.FreeSpaceProgress reporter;
    public final int mode;
    public final int endIndex;

    public SegmentReporter(androidx.fragment.app.FreeSpaceProgress reporter, int[] indices, int endIndex, long[] times, int mode) {
        this.mode = mode;
        this.reporter = reporter;
        this.indices = indices;
        this.endIndex = endIndex;
        this.times = times;
    }

    public final void add(long length) {
        switch(this.mode) {
            case 0: {
                int index = this.indices[0];
                long start = this.times[0];
                // Neither times[0] nor indices[0] is changed here. For example, times[0] at 8192
                // and add(4096) report 8192 to 12288 with an empty label and finished false.
                this.reporter.report("", index, this.endIndex, start, start + length, false);
                return;
            }
            default: {
                int index = this.indices[0];
                long start = this.times[0];
                this.reporter.report("", index, this.endIndex, start, start + length, false);
            }
        }
    }
}
