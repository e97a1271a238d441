package callbacks;

import app.wipe.WipeOption;

/** The screen told which erase method was chosen. */
public interface MethodSelectionHost {

    void onMethodSelected(WipeOption option);
}
