/*
 * Sets up a three-cycle erase method with pattern rows 0x00, 0x01 and -1, plus its string
 * resources and enum value.
 */
package com.renneza.ishredder.Algorythms;

import com.renneza.ishredder.R;
import com.renneza.ishredder.deletion.EraseMethods;

public class ShredUSAR380_19 extends EraseMethods.EraseMethod {
    /**
     * Implementation of U.S. AR380-19
     **/

    public ShredUSAR380_19() {
        name = R.string.usar;
        description = R.string.usar_desc;
        cycles = 3;
        value = EraseMethods.Value.USAR380_19;
        pattern = new int[][]{{0x00}, {0x01}, {-1}};
    }
}
