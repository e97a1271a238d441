/*
 * ViewModel holding the last and pending wipe options, plus a consumed flag that starts false.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import app.wipe.WipeOption;

public class ResultViewModel extends ViewModel {
    public WipeOption lastResult;
    public boolean consumed = false;
    public WipeOption pendingResult;
}
