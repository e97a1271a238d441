/*
 * Sends a completed byte range to an EventSink as a finished event. The event is labelled with
 * this object's name and numbered with the shared indices[0] against a fixed endIndex. Unlike the
 * ByteSink classes, it takes a start and end pair instead of one amount, and every mode branch
 * reads the same fields.
 */
package app.listeners;

import progress.EventSink;

public final class RangeReporter {

    public final int mode;
    public final EventSink reporter;
    public final String name;
    /**
     * Because indices is shared, the index sent is whatever element 0 holds when add runs.
     */
    public final int[] indices;
    /**
     * Passed as the count argument of report and never changed after construction.
     */
    public final int endIndex;

    public RangeReporter(EventSink reporter, String name, int[] indices, int endIndex, int mode) {
        this.mode = mode;
        this.reporter = reporter;
        this.name = name;
        this.indices = indices;
        this.endIndex = endIndex;
    }

    public final void add(long start, long end) {
        int lastIndex;
        int index;
        EventSink eventSink;
        String name;
        switch(this.mode) {
            case 0: {
                name = this.name;
                eventSink = this.reporter;
                index = this.indices[0];
                lastIndex = this.endIndex;
                break;
            }
            case 1: {
                name = this.name;
                eventSink = this.reporter;
                index = this.indices[0];
                lastIndex = this.endIndex;
                break;
            }
            case 2: {
                name = this.name;
                eventSink = this.reporter;
                index = this.indices[0];
                lastIndex = this.endIndex;
                break;
            }
            default: {
                name = this.name;
                eventSink = this.reporter;
                index = this.indices[0];
                lastIndex = this.endIndex;
            }
        }
        // finished is always true here. For example, indices[0] at 2, endIndex 5 and add(0, 4096)
        // call report(name, 2, 5, 0, 4096, true); with an EventReporter sink, the name becomes the
        // ProgressInfo label.
        eventSink.report(name, index, lastIndex, start, end, true);
    }
}
