package app.pager;

import java.util.HashSet;
import java.util.Set;

/** Stands in for the fragment pager adapter's grace period and its removal of stale pages. */
public class GracePeriodAdapter {
    public boolean inGracePeriod;
    public final Set<Long> boundIds = new HashSet<>();
    public final Set<Long> staleIds = new HashSet<>();

    /** Drops the pages no longer bound once the grace period is over. */
    public void gcFragments() {
        if (inGracePeriod) {
            return;
        }
        staleIds.removeAll(boundIds);
        staleIds.clear();
    }
}
