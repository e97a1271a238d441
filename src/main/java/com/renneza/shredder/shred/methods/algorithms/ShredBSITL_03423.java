/*
 * Eight-pass ENT method mixing fixed bytes with two random passes, linked to Value.BSI_TL_03423.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class ShredBSITL_03423 extends EraseMethods.EraseMethod {
    public ShredBSITL_03423() {
        mName = R.string.bsiTL;
        mDescription = R.string.bsiTL_desc;
        mCycles = 8;

        mValue = EraseMethods.Value.BSI_TL_03423;
        mVersion = EraseMethods.Version.ENT;

        // The random passes sit at the third and fifth rows, and the last row, 0xAA, is the only
        // value outside 0x00, 0xFF and -1. Eight rows match mCycles = 8.
        mPattern = new int[][]{{0xFF}, {0x00}, {-1}, {0xFF}, {-1}, {0x00}, {0xFF}, {0xAA}};
    }
}
