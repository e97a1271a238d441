/*
 * Three-cycle method tagged Version.MIL with Value.CSEC_ITSG06, with rows 0xFF, 0x00, then -1.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

public class ShredCSEC_ITSG_06 extends EraseMethods.EraseMethod {
    public ShredCSEC_ITSG_06() {
        mName = R.string.csec_itsg06;
        mDescription = R.string.csec_itsg06_desc;
        mCycles = 3;
        mValue = EraseMethods.Value.CSEC_ITSG06;
        mVersion = EraseMethods.Version.MIL;
        // Row count equals mCycles; 0xFF here is 255, not -1.
        mPattern = new int[][]{
                {0xFF},
                {0x00},
                {-1}
        };
    }
}
