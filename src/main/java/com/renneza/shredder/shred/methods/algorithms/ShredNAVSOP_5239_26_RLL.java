/*
 * Three-pass PRO method with random passes on either side of one fixed-value pass, linked to
 * Value.NAVSO_RLL.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class ShredNAVSOP_5239_26_RLL extends EraseMethods.EraseMethod {
    public ShredNAVSOP_5239_26_RLL() {
        mName = R.string.navso_rll;
        mDescription = R.string.navso_rll_desc;
        mCycles = 3;

        mValue = EraseMethods.Value.NAVSO_RLL;
        mVersion = EraseMethods.Version.PRO;

        // Same shape as ShredNAVSOP_5239_26_MFM; only the middle value differs, and it also lies
        // outside 0..255.
        mPattern = new int[][]{{-1}, {671088639}, {-1}};
    }
}
