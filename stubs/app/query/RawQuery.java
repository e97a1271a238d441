package app.query;

import androidx.sqlite.db.SimpleSQLiteQuery;

/** Stands in for the raw query the change tracker reads its log with; the int is the call's
 * default-arguments mask and is not used. */
public class RawQuery extends SimpleSQLiteQuery {
    public RawQuery(String sql, int defaultsMask) {
        super(sql);
    }
}
