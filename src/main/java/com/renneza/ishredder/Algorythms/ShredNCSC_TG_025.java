/*
 * Sets up a three-cycle erase method with pattern rows 0x00, 0x01 and -1, plus its string
 * resources and enum value.
 */
package com.renneza.ishredder.Algorythms;

import com.renneza.ishredder.R;
import com.renneza.ishredder.deletion.EraseMethods;

public class ShredNCSC_TG_025 extends EraseMethods.EraseMethod {
    /**
     * Implementation of NCSC-TG-025
     **/

    public ShredNCSC_TG_025() {
        name = R.string.ncsc_tg_025;
        description = R.string.ncsc_tg_025_desc;
        cycles = 3;
        value = EraseMethods.Value.NCSC_TG_025;
        pattern = new int[][]{{0x00}, {0x01}, {-1}};
    }
}
