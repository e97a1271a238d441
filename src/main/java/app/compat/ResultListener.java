/*
 * Single-method callback that receives a Google Play services Result.
 */
package app.compat;

import com.google.android.gms.common.api.Result;

public interface ResultListener {

    void onResult(Result result);
}
