/*
 * Sets up a three-cycle erase method with pattern rows 0x00, 0x01 and -1, plus its string
 * resources and enum value.
 */
package com.renneza.ishredder.Algorythms;

import com.renneza.ishredder.R;
import com.renneza.ishredder.deletion.EraseMethods;

public class ShredAFSSI50_20 extends EraseMethods.EraseMethod {
    /**
     * Implementation of U.S. Air Force System Security Instruction 5020
     **/

    public ShredAFSSI50_20() {
        name = R.string.afssi;
        description = R.string.afssi_desc;
        cycles = 3;
        value = EraseMethods.Value.AFSSI_5020;
        // One row per cycle, so three rows match cycles = 3.
        pattern = new int[][]{{0x00}, {0x01}, {-1}};
    }
}
