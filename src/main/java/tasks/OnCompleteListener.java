/*
 * Callback that receives a CompletableTabTask after it completes.
 */
package tasks;

import app.session.CompletableTabTask;

public interface OnCompleteListener {
   void onComplete(CompletableTabTask task);
}
