/*
 * Callback contract for percentage updates and a separate completion signal.
 */
package app.compat;

public interface ProgressListener {

    void onProgress(int percent);

    void onComplete();
}
