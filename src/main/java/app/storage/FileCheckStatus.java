/*
 * Declares three status values: NONE, MISSING_FILES and MISSING_PRO.
 */
package app.storage;

public enum FileCheckStatus {
    NONE,
    MISSING_FILES,
    MISSING_PRO
}
