/*
 * Three-pass MIL method writing 0xFF, then 0x00, then random data, linked to Value.CSEC_ITSG06.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class ShredCSEC_ITSG_06 extends EraseMethods.EraseMethod {
    public ShredCSEC_ITSG_06() {
        mName = R.string.csec_itsg06;
        mDescription = R.string.csec_itsg06_desc;
        mCycles = 3;

        mValue = EraseMethods.Value.CSEC_ITSG06;
        mVersion = EraseMethods.Version.MIL;

        // Same rows as ShredHMG_InfoSec_5 except that the two fixed passes swap order; three rows
        // match mCycles = 3.
        mPattern = new int[][]{{0xFF}, {0x00}, {-1}};
    }
}
