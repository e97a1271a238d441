package app.viewmodel;

import androidx.lifecycle.p0_2;

import app.wipe.WipeOption;

/**
 * Holds the last and pending wipe options. consumed starts false.
 */
public class ResultViewModel extends p0_2 {
    public WipeOption lastResult;
    public boolean consumed = false;
    public WipeOption pendingResult;
}
