package callbacks;

import app.listeners.ResultListener;

/**
 * A ResultListener as the jobs and screens name it: success, or the error that ended the request.
 */
public interface ResultCallback extends ResultListener {
}
