/*
 * Snapshot of one progress update for a WipeOption: title and text, item and byte totals, round
 * and step counters, and an indeterminate flag. Percentages are worked out on demand from the step
 * and byte counters, the total one cached after its first use, and forceUpdate is preset when the
 * bytes are complete.
 */
package app.tasks;

import app.wipe.WipeOption;

public final class ProgressInfo {
    /**
     * -1 means not yet computed; getTotalPercent fills it on its first call, and the constructor
     * already makes that call.
     */
    public float cachedTotalPercent = -1;
    public final boolean indeterminate;
    public final String contentText, contentTitle;
    public final WipeOption method;
    public final int maxRoundProgress, posRoundProgress;
    public final long maxStepProgress, maxTotalBytes, maxTotalItems,
            posStepProgress, posTotalBytes, posTotalItems;
    public boolean forceUpdate;

    public ProgressInfo(WipeOption m, String t, String tx,
                 long i, long ii, long x, long y, int k, int l, long n, long nn, boolean b) {
        method = m;
        contentTitle = t;
        contentText = tx;
        posTotalItems = i;
        maxTotalItems = ii;
        posTotalBytes = x;
        maxTotalBytes = y;
        posRoundProgress = k;
        maxRoundProgress = l;
        posStepProgress = n;
        maxStepProgress = nn;
        indeterminate = b;

        // Must run after posTotalBytes and maxTotalBytes are assigned; called earlier it would
        // read both as 0 and cache 0. forceUpdate is true only at exactly 100, which the cap also
        // gives whenever pos exceeds max.
        forceUpdate = getTotalPercent() == 100;
    }

    public final float getStepPercent() {
        // Rounds to two decimals and caps at 100: 1 of 3 gives 3333.33, rounded to 3333, then
        // 33.33. A zero max gives 100 for a positive pos, since infinity is capped, and 0 when pos
        // is also 0, since NaN rounds to 0.
        return Math.min(Math.round((float) posStepProgress / maxStepProgress * 10000) / (float) 100, 100);
    }

    public final float getTotalPercent() {
        if (cachedTotalPercent == -1) {
            cachedTotalPercent = Math.min(Math.round(((float) posTotalBytes / maxTotalBytes) * 10000) / (float) 100, 100);
        }

        return cachedTotalPercent;
    }

    @Override
    public final String toString() {
        return "Progress{"
                + "contentTitle='" + contentTitle + '\''
                + ", contentText='" + contentText + '\''
                + ", eraseMethod=" + method.algorithm
                + ", forceUpdate=" + forceUpdate
                + ", posTotalItems=" + posTotalItems
                + ", maxTotalItems=" + maxTotalItems
                + ", posTotalBytes=" + posTotalBytes
                + ", maxTotalBytes=" + maxTotalBytes
                + ", posRoundProgress=" + posRoundProgress
                + ", maxRoundProgress=" + maxRoundProgress
                + ", posStepProgress=" + posStepProgress
                + ", maxStepProgress=" + maxStepProgress
                + '}';
    }
}
