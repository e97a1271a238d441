/*
 * Sets up a one-cycle erase method whose only pattern row is -1, plus its string resources and
 * enum value.
 */
package com.renneza.ishredder.Algorythms;

import com.renneza.ishredder.R;
import com.renneza.ishredder.deletion.EraseMethods;

public class ShredISM6_9_92 extends EraseMethods.EraseMethod {
    /**
     * Implementation of the Australian ISM 6.9.2
     **/

    public ShredISM6_9_92() {
        name = R.string.ism;
        description = R.string.ism_desc;
        cycles = 1;
        value = EraseMethods.Value.ISM_6292;
        pattern = new int[][]{{-1}};
    }
}
