/*
 * A single random pass, tagged MIL and linked to Value.NZSIT_402; it is the fourth entry in
 * EraseMethods.all.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class ShredNZSIT_402 extends EraseMethods.EraseMethod {
    public ShredNZSIT_402() {
        mName = R.string.nzsit_402;
        mDescription = R.string.nzsit_402_desc;
        mCycles = 1;

        mValue = EraseMethods.Value.NZSIT_402;
        mVersion = EraseMethods.Version.MIL;

        // Same one-row pattern as ShredRandom and ShredISM6_9_92, and one row matches mCycles = 1.
        mPattern = new int[][]{{-1}};
    }
}
