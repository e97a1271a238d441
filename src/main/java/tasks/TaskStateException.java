/*
 * An IllegalStateException subtype, with an optional cause, that callers can catch apart from
 * other illegal-state errors.
 */
package tasks;

public final class TaskStateException extends IllegalStateException {
   public TaskStateException(String message) {
      super(message);
   }

   public TaskStateException(String message, Throwable cause) {
      super(message, cause);
   }
}
