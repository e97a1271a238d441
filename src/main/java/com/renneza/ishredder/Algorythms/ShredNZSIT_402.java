/*
 * Sets up a one-cycle erase method whose only pattern row is -1, plus its string resources and
 * enum value.
 */
package com.renneza.ishredder.Algorythms;

import com.renneza.ishredder.R;
import com.renneza.ishredder.deletion.EraseMethods;

public class ShredNZSIT_402 extends EraseMethods.EraseMethod {
    /**
     * Implementation of NZSIT 402
     **/

    public ShredNZSIT_402() {
        name = R.string.nzsit_402;
        description = R.string.nzsit_402_desc;
        cycles = 1;
        value = EraseMethods.Value.NZSIT_402;
        pattern = new int[][]{{-1}};
    }
}
