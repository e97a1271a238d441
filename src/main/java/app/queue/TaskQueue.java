package app.queue;

/**
 * Shared helper instance the purchase screen reads from LicenseActivity before it builds its
 * product queries; it holds no state.
 */
public final class TaskQueue {
}
