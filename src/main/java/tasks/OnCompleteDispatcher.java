/*
 * Passes each completed task to the executor inside a CompletionRunnable that carries this
 * dispatcher and the task, so the listener runs on that executor's thread.
 */
package tasks;

import app.concurrent.CompletionRunnable;

import java.util.concurrent.Executor;

import app.session.CompletableTabTask;

public final class OnCompleteDispatcher {
   public final Object lock = new Object();
   public final Executor executor;
   public final OnCompleteListener listener;

   public OnCompleteDispatcher(Executor executor, OnCompleteListener listener) {
      this.executor = executor;
      this.listener = listener;
   }

   public final void notifyCompleted(CompletableTabTask task) {
      // Acquires and releases the lock before dispatching.
      synchronized(this.lock) {
      }

      this.executor.execute(new CompletionRunnable(this, task, 17, false));
   }
}
