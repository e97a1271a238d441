package app.workdb;

/** Log tag and companion-file suffixes of the background-work database. */
public final class WorkLogTags {
    public static final String TAG = "WrkDbPathHelper";
    public static final String[] DATABASE_FILES = {"-journal", "-shm", "-wal"};

    private WorkLogTags() {
    }
}
