package app.sync;

/** Marks the atomic-update helper of the futures (see AppUtils' compareAndSet methods). */
public interface SyncHelper {
}
