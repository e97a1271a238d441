package app.room;

import java.util.Set;

/** Stands in for the database change tracker's observer of table ids. */
public interface TableObserver {
    void onTablesInvalidated(Set tableIds);
}
