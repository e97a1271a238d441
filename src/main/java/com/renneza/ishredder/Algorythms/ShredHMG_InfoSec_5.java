/*
 * Sets up a three-cycle erase method with pattern rows 0x00, 0xFF and -1, plus its string
 * resources and enum value.
 */
package com.renneza.ishredder.Algorythms;

import com.renneza.ishredder.R;
import com.renneza.ishredder.deletion.EraseMethods;

public class ShredHMG_InfoSec_5 extends EraseMethods.EraseMethod {
    /**
     * Implementation of CESG HMG InfoSec Standard 5
     **/

    public ShredHMG_InfoSec_5() {
        name = R.string.hmg;
        description = R.string.hmg_desc;
        cycles = 3;
        value = EraseMethods.Value.HMG_InfoSec_No5;
        pattern = new int[][]{{0x00}, {0xFF}, {-1}};
    }
}
