package app.compat;

import common.Result;

/**
 * A single-method callback that receives a Result.
 */
public interface ResultListener {

    void onResult(Result result);
}
