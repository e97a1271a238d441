/*
 * Adds each byte count it receives onto a field of the owning ShredTask. Mode 1 grows
 * reportedBytes, and every other mode, including any unlisted value, grows extraBytes, which
 * EventReporter adds to its current size figure on each report.
 */
package app.listeners;

import progress.ByteSink;

public final class ProgressCounter implements ByteSink {

    public final int mode;
    public final ShredTask owner;

    public ProgressCounter(ShredTask owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override  // progress.ByteSink
    public final void add(long n) {
        switch(this.mode) {
            case 0: {
                // For example, extraBytes at 1000 and add(24) give 1024, and the next
                // EventReporter snapshot adds that 1024 to estimatedShredSize.
                this.owner.extraBytes += n;
                return;
            }
            case 1: {
                // Only this branch writes reportedBytes; for example, two add(512) calls starting
                // from 0 leave it at 1024.
                this.owner.reportedBytes += n;
                return;
            }
            case 2: {
                this.owner.extraBytes += n;
                return;
            }
            case 3: {
                this.owner.extraBytes += n;
                return;
            }
            case 4: {
                this.owner.extraBytes += n;
                return;
            }
            case 5: {
                this.owner.extraBytes += n;
                return;
            }
            default: {
                this.owner.extraBytes += n;
            }
        }
    }
}
