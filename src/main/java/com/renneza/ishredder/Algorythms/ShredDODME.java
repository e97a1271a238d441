/*
 * Sets up a three-cycle erase method with pattern rows 0x00, 0x01 and -1, plus its string
 * resources and enum value.
 */
package com.renneza.ishredder.Algorythms;

import com.renneza.ishredder.R;
import com.renneza.ishredder.deletion.EraseMethods;

public class ShredDODME extends EraseMethods.EraseMethod {
    /**
     * Implementation of DoD 5220.22-M
     **/

    public ShredDODME() {
        name = R.string.dodME;
        description = R.string.dodME_desc;
        cycles = 3;
        value = EraseMethods.Value.DoD5220_22_ME;
        pattern = new int[][]{{0x00}, {0x01}, {-1}};
    }
}
