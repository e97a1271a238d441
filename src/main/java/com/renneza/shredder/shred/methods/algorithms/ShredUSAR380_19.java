/*
 * Three-pass PRO method writing 0x00, then 0x01, then random data, linked to Value.USAR380_19.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class ShredUSAR380_19 extends EraseMethods.EraseMethod {
    public ShredUSAR380_19() {
        mName = R.string.usar;
        mDescription = R.string.usar_desc;
        mCycles = 3;

        mValue = EraseMethods.Value.USAR380_19;
        mVersion = EraseMethods.Version.PRO;

        // Same rows as ShredDODME, but each constructor builds its own array, so a change to one
        // pattern does not carry over to the other.
        mPattern = new int[][]{{0x00}, {0x01}, {-1}};
    }
}
