/*
 * Completes its single task once, either with a result or with an exception, and then passes the
 * task to its target.
 */
package tasks;

import com.bumptech.glide.manager.t_2;

import app.common.Preconditions;

import app.session.CompletableTabTask;

/**
 * Completes a Task later based on actions from another class.
 */
public final class TaskCompletionSource {
   public final CompletableTabTask task = new CompletableTabTask(2);

   public final void setException(Exception exception) {
      CompletableTabTask task = this.task;
      // Checked before taking the lock, so a null exception fails without changing the task.
      Preconditions.checkNotNullWithMessage(exception, "Exception must not be null");
      synchronized(task.lock) {
         // Only the first completion is stored; later calls return without storing anything or
         // notifying the target.
         if (task.complete) {
            return;
         }

         task.complete = true;
         task.payload = exception;
      }

      ((t_2)task.target).g(task);
   }

   public final void setResult(Object result) {
      CompletableTabTask task = this.task;
      synchronized(task.lock) {
         if (task.complete) {
            return;
         }

         task.complete = true;
         task.result = result;
      }

      ((t_2)task.target).g(task);
   }
}
