/*
 * Sets up a three-cycle erase method with string resources, an enum value and a three-row pattern.
 */
package com.renneza.ishredder.Algorythms;

import com.renneza.ishredder.R;
import com.renneza.ishredder.deletion.EraseMethods;

public class ShredNAVSOP_5239_26_RLL extends EraseMethods.EraseMethod {
    /**
     * Implementation of U.S. NAVSO P-5239-26 (RLL)
     **/

    public ShredNAVSOP_5239_26_RLL() {
        name = R.string.navso_rll;
        description = R.string.navso_rll_desc;
        cycles = 3;
        value = EraseMethods.Value.NAVSO_RLL;
        // -1 rows wrap a middle row holding 0x27FFFFFF, one row per cycle.
        pattern = new int[][]{{-1}, {0x27FFFFFF}, {-1}};
    }
}
