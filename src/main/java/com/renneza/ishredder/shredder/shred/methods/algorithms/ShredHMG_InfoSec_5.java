/*
 * Three-cycle method tagged Version.STD with Value.HMG_InfoSec_No5, with rows 0x00, 0xFF, then -1.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

public class ShredHMG_InfoSec_5 extends EraseMethods.EraseMethod {
    public ShredHMG_InfoSec_5() {
        mName = R.string.hmg;
        mDescription = R.string.hmg_desc;
        mCycles = 3;
        mValue = EraseMethods.Value.HMG_InfoSec_No5;
        mVersion = EraseMethods.Version.STD;
        // Like ShredCSEC_ITSG_06's pattern but with its first two rows swapped.
        mPattern = new int[][]{
                {0x00},
                {0xFF},
                {-1}
        };
    }
}
