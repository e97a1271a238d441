/*
 * Three-cycle method tagged Version.PRO with Value.NAVSO_RLL, with rows -1, 671088639, -1.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

public class ShredNAVSOP_5239_26_RLL extends EraseMethods.EraseMethod {
    public ShredNAVSOP_5239_26_RLL() {
        mName = R.string.navso_rll;
        mDescription = R.string.navso_rll_desc;
        mCycles = 3;
        mValue = EraseMethods.Value.NAVSO_RLL;
        mVersion = EraseMethods.Version.PRO;
        // Unlike the middle row of the MFM variant, 671088639 is positive, so its top bit is
        // clear; three rows match mCycles = 3.
        mPattern = new int[][]{
                {-1},
                {671088639},
                {-1}
        };
    }
}
