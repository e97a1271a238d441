/*
 * Sets up an eight-cycle erase method with string resources, an enum value and eight single-value
 * pattern rows.
 */
package com.renneza.ishredder.Algorythms;

import com.renneza.ishredder.R;
import com.renneza.ishredder.deletion.EraseMethods;

public class ShredBSITL_03423 extends EraseMethods.EraseMethod {
    /**
     * Implementation of BSI-TL-03423
     **/

    public ShredBSITL_03423() {
        name = R.string.bsiTL;
        description = R.string.bsiTL_desc;
        cycles = 8;
        value = EraseMethods.Value.BSI_TL_03423;
        // Row count equals cycles (8); -1 appears at rows three and five.
        pattern = new int[][]{{0xFF}, {0x00}, {-1}, {0xFF},
                {-1}, {0x00}, {0xFF}, {0xAA}};
    }
}
