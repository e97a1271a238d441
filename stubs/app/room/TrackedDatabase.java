package app.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/** Stands in for the database the change tracker watches, with its close lock. */
public class TrackedDatabase {
    /**
     * This lock is separate from the wrapped database's close lock, so holding it does not hold
     * off that database's close.
     */
    public final ReentrantReadWriteLock closeLock = new ReentrantReadWriteLock();
    private final RoomDatabase database;

    public TrackedDatabase(RoomDatabase database) {
        this.database = database;
    }

    public SupportSQLiteOpenHelper getOpenHelper() {
        return database.getOpenHelper();
    }

    public Cursor query(SupportSQLiteQuery query) {
        return database.query(query);
    }
}
