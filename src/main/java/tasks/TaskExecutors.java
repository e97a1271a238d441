/*
 * Holds a single shared CallbackExecutor in a static field.
 */
package tasks;

import app.concurrent.CallbackExecutor;

public abstract class TaskExecutors {
   public static final CallbackExecutor executor = new CallbackExecutor(3);
}
