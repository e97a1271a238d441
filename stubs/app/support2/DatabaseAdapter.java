package app.support2;

/**
 * Stand-in for a Room insertion adapter generated for one WorkManager DAO: the database it writes
 * to and which entity table (kind) it fills.
 */
public final class DatabaseAdapter {
    public final Object database;
    public final int kind;

    public DatabaseAdapter(Object database, int kind) {
        this.database = database;
        this.kind = kind;
    }
}
