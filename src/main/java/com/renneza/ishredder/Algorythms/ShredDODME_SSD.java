/*
 * Sets up a four-cycle erase method with string resources, an enum value and four single-value
 * pattern rows.
 */
package com.renneza.ishredder.Algorythms;

import com.renneza.ishredder.R;
import com.renneza.ishredder.deletion.EraseMethods;

public class ShredDODME_SSD extends EraseMethods.EraseMethod {
    /**
     * Implementation of DoD 5220.22-M (SSDs)
     **/

    public ShredDODME_SSD() {
        name = R.string.dodSSD;
        description = R.string.dodSSD_desc;
        cycles = 4;
        value = EraseMethods.Value.DoD5220_22_SSD;
        // Rows 0xFF, 0xAA, 0x55 and -1, one per cycle.
        pattern = new int[][]{{0xFF}, {0xAA}, {0x55}, {-1}};
    }
}
