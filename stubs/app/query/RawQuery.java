package app.query;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

/** Stands in for the raw query the change tracker reads its log with; the int is the call's
 * default-arguments mask and is not used. */
public class RawQuery implements SupportSQLiteQuery {
    private final String sql;

    public RawQuery(String sql, int defaultsMask) {
        this.sql = sql;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
    }

    @Override
    public int getArgCount() {
        return 0;
    }
}
