/*
 * Three-cycle method tagged Version.STD with Value.NAVSO_MFM, with rows -1, -1073741825, -1.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

// -1073741825 = 10111111111111111111111111111111
// -1 = 11111111111111111111111111111111
public class ShredNAVSOP_5239_26_MFM extends EraseMethods.EraseMethod {
    public ShredNAVSOP_5239_26_MFM() {
        mName = R.string.navso_mfm;
        mDescription = R.string.navso_mfm_desc;
        mCycles = 3;
        mValue = EraseMethods.Value.NAVSO_MFM;
        mVersion = EraseMethods.Version.STD;
        // The middle value is -1 minus 2^30, i.e. -1 with bit 30 cleared as the binary above
        // shows; every row is a full 32-bit int.
        mPattern = new int[][]{
                {-1},
                {-1073741825},
                {-1}
        };
    }
}
