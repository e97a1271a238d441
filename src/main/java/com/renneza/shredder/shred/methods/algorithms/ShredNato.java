/*
 * Seven-pass PRO method that alternates 0x00 and 0xFF three times, then makes one random pass,
 * linked to Value.NATO.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class ShredNato extends EraseMethods.EraseMethod {
    public ShredNato() {
        mName = R.string.nato;
        mDescription = R.string.nato_desc;
        mCycles = 7;

        mValue = EraseMethods.Value.NATO;
        mVersion = EraseMethods.Version.PRO;

        // Same shape as ShredCanRCMP_TSSIT_OPS_II, with 0xFF in place of 0x01; seven rows match
        // mCycles = 7.
        mPattern = new int[][]{{0x00}, {0xFF}, {0x00}, {0xFF}, {0x00}, {0xFF}, {-1}};
    }
}
