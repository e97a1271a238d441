/*
 * Three-pass STD method writing 0x00, then 0x01, then random data, linked to Value.DoD5220_22_ME.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class ShredDODME extends EraseMethods.EraseMethod {
    public ShredDODME() {
        mName = R.string.dodME;
        mDescription = R.string.dodME_desc;
        mCycles = 3;

        mValue = EraseMethods.Value.DoD5220_22_ME;
        mVersion = EraseMethods.Version.STD;

        // Same three rows as ShredAFSSI50_20; here the tier is STD rather than ENT.
        mPattern = new int[][]{{0x00}, {0x01}, {-1}};
    }
}
