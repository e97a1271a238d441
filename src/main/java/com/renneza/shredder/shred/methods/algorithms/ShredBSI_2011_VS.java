/*
 * Five-pass MIL method that starts with two random passes, then writes 0xFF and two passes of
 * 0x00, linked to Value.BSI_2011_VS.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class ShredBSI_2011_VS extends EraseMethods.EraseMethod {
    public ShredBSI_2011_VS() {
        mName = R.string.bsi_2011_vs;
        mDescription = R.string.bsi_2011_vs_desc;
        mCycles = 5;

        mValue = EraseMethods.Value.BSI_2011_VS;
        mVersion = EraseMethods.Version.MIL;

        // Five rows line up with mCycles = 5. Moving a -1 row changes which passes are random.
        mPattern = new int[][]{{-1}, {-1}, {0xFF}, {0x00}, {0x00}};
    }
}
