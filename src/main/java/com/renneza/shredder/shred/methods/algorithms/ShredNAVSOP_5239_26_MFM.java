/*
 * Three-pass STD method: a random pass, a pass with one fixed value, then another random pass,
 * linked to Value.NAVSO_MFM.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class ShredNAVSOP_5239_26_MFM extends EraseMethods.EraseMethod {
    public ShredNAVSOP_5239_26_MFM() {
        mName = R.string.navso_mfm;
        mDescription = R.string.navso_mfm_desc;
        mCycles = 3;

        mValue = EraseMethods.Value.NAVSO_MFM;
        mVersion = EraseMethods.Version.STD;

        // The middle value is negative but not -1, so it is not the random marker. It also lies
        // outside 0..255, unlike most values here.
        mPattern = new int[][]{{-1}, {-1073741825}, {-1}};
    }
}
