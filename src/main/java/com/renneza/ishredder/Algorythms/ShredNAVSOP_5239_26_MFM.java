/*
 * Sets up a three-cycle erase method with string resources, an enum value and a three-row pattern.
 */
package com.renneza.ishredder.Algorythms;

import com.renneza.ishredder.R;
import com.renneza.ishredder.deletion.EraseMethods;

public class ShredNAVSOP_5239_26_MFM extends EraseMethods.EraseMethod {
    /**
     * Implementation of U.S. NAVSO P-5239-26 (MFM)
     **/

    public ShredNAVSOP_5239_26_MFM() {
        name = R.string.navso_mfm;
        description = R.string.navso_mfm_desc;
        cycles = 3;
        value = EraseMethods.Value.NAVSO_MFM;
        // -1 rows wrap a middle row holding 0xBFFFFFFF, one row per cycle.
        pattern = new int[][]{{-1}, {0xBFFFFFFF}, {-1}};
    }
}
