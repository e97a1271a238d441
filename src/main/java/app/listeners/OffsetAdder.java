/*
 * Adds each amount to counts[0] and then hands it to a ProgressCounter, so one call grows both the
 * shared array and a ShredTask byte field. Every mode branch does the same.
 */
package app.listeners;

import progress.ByteSink;

public final class OffsetAdder implements ByteSink {

    public final int mode;
    public final long[] counts;
    public final ProgressCounter next;

    public OffsetAdder(long[] counts, ProgressCounter next, int mode) {
        this.mode = mode;
        this.counts = counts;
        this.next = next;
    }

    @Override  // progress.ByteSink
    public final void add(long n) {
        switch(this.mode) {
            case 0: {
                long[] totals = this.counts;
                // counts[0] grows before the task field does; for example, counts[0] at 0 and
                // add(4096) leave 4096 there, and then the ProgressCounter adds 4096 to its owner.
                totals[0] += n;
                this.next.add(n);
                return;
            }
            default: {
                long[] totals = this.counts;
                totals[0] += n;
                this.next.add(n);
            }
        }
    }
}
