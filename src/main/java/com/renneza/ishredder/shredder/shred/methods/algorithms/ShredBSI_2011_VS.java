/*
 * Five-cycle method tagged Version.MIL with Value.BSI_2011_VS, with two -1 rows first, then 0xFF
 * and two 0x00 rows.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

public class ShredBSI_2011_VS extends EraseMethods.EraseMethod {
    public ShredBSI_2011_VS() {
        mName = R.string.bsi_2011_vs;
        mDescription = R.string.bsi_2011_vs_desc;
        mCycles = 5;
        mValue = EraseMethods.Value.BSI_2011_VS;
        mVersion = EraseMethods.Version.MIL;
        // Five rows match mCycles = 5; repeated rows still count as separate cycles.
        mPattern = new int[][]{
                {-1},
                {-1},
                {0xFF},
                {0x00},
                {0x00}
        };
    }
}
