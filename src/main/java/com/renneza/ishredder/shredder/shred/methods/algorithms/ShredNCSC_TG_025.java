/*
 * Three-cycle method tagged Version.MIL with Value.NCSC_TG_025, with rows 0x00, 0x01, then -1.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

public class ShredNCSC_TG_025 extends EraseMethods.EraseMethod {
    public ShredNCSC_TG_025() {
        mName = R.string.ncsc_tg_025;
        mDescription = R.string.ncsc_tg_025_desc;
        mCycles = 3;
        mValue = EraseMethods.Value.NCSC_TG_025;
        mVersion = EraseMethods.Version.MIL;
        // Rows match ShredDODME's; keep mCycles equal to the row count if they change.
        mPattern = new int[][]{
                {0x00},
                {0x01},
                {-1}
        };
    }
}
