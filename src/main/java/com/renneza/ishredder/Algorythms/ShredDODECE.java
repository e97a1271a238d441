package com.renneza.ishredder.Algorythms;

import com.renneza.ishredder.R;
import com.renneza.ishredder.deletion.EraseMethods;

/**
 * Seven passes: 0xF6, 0x09, random, 0x00, 0xFF, then two random passes.
 */
public class ShredDODECE extends EraseMethods.EraseMethod {
    /**
     * Implementation of the DoD 5220.22-M ECE method
     **/

    public ShredDODECE() {
        name = R.string.dodECE;
        description = R.string.dodECE_desc;
        cycles = 7;
        value = EraseMethods.Value.DoD5220_22_ECE;
        pattern = new int[][]{{0xF6}, {0x09}, {-1}, {0x00}, {0xFF}, {-1}, {-1}};
    }
}
