package app.room;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

/** Stands in for the database change tracker: its database, pending flag, observers and the
 * statement that clears the change log. */
public class InvalidationTracker {
    public final TrackedDatabase database;
    public final AtomicBoolean pendingRefresh = new AtomicBoolean(false);
    public final ObserverMap observers = new ObserverMap();
    public SupportSQLiteStatement statement;
    private volatile boolean initialized;

    public InvalidationTracker(TrackedDatabase database) {
        this.database = database;
    }

    /** Prepares the log-clearing statement once the database is open. */
    public boolean ensureInitialized() {
        if (!initialized) {
            SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
            if (!db.isOpen()) {
                return false;
            }
            statement = db.compileStatement(
                    "UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1 ");
            initialized = true;
        }
        return true;
    }
}
