/*
 * Sets up a three-cycle erase method with pattern rows 0xFF, 0x00 and -1, plus its string
 * resources and enum value.
 */
package com.renneza.ishredder.Algorythms;

import com.renneza.ishredder.R;
import com.renneza.ishredder.deletion.EraseMethods;

public class ShredCSEC_ITSG_06 extends EraseMethods.EraseMethod {
    /**
     * Implementation of CSEC ITSG-06
     **/

    public ShredCSEC_ITSG_06() {
        name = R.string.csec_itsg06;
        description = R.string.csec_itsg06_desc;
        cycles = 3;
        value = EraseMethods.Value.CSEC_ITSG06;
        pattern = new int[][]{{0xFF}, {0x00}, {-1}};
    }
}
