/*
 * Sets up a five-cycle erase method with string resources, an enum value and a five-row pattern.
 */
package com.renneza.ishredder.Algorythms;

import com.renneza.ishredder.R;
import com.renneza.ishredder.deletion.EraseMethods;

public class ShredBSI_2011_VS extends EraseMethods.EraseMethod {
    /**
     * Implementation of BSI_2011_VS
     **/

    public ShredBSI_2011_VS() {
        name = R.string.bsi_2011_vs;
        description = R.string.bsi_2011_vs_desc;
        cycles = 5;
        value = EraseMethods.Value.BSI_2011_VS;
        // The pattern starts with two -1 rows, then 0xFF, then two 0x00 rows; five rows match
        // cycles = 5.
        pattern = new int[][]{{-1}, {-1}, {0xFF}, {0x00}, {0x00}};
    }
}
