/*
 * Three-pass STD method writing 0x00, then 0xFF, then random data, linked to
 * Value.HMG_InfoSec_No5.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class ShredHMG_InfoSec_5 extends EraseMethods.EraseMethod {
    public ShredHMG_InfoSec_5() {
        mName = R.string.hmg;
        mDescription = R.string.hmg_desc;
        mCycles = 3;

        mValue = EraseMethods.Value.HMG_InfoSec_No5;
        mVersion = EraseMethods.Version.STD;

        // Mirror of ShredCSEC_ITSG_06 with the two fixed passes swapped; three rows match mCycles
        // = 3.
        mPattern = new int[][]{{0x00}, {0xFF}, {-1}};
    }
}
