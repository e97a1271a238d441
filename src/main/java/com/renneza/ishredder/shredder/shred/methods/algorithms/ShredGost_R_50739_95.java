/*
 * Two-cycle method tagged Version.MIL with Value.GOST_R_50739_95, with a 0x00 row followed by a -1
 * row.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

public class ShredGost_R_50739_95 extends EraseMethods.EraseMethod {
    public ShredGost_R_50739_95() {
        mName = R.string.gost_r_50739_95;
        mDescription = R.string.gost_r_50739_95_desc;
        mCycles = 2;
        mValue = EraseMethods.Value.GOST_R_50739_95;
        mVersion = EraseMethods.Version.MIL;
        // Two rows match mCycles = 2; reordering rows changes cycle order.
        mPattern = new int[][]{
                {0x00},
                {-1}
        };
    }
}
