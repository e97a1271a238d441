/*
 * A single pass of random data, tagged STD and linked to Value.Zufall.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class ShredRandom extends EraseMethods.EraseMethod {
    public ShredRandom() {
        mName = R.string.zufall;
        mDescription = R.string.zufall_desc;
        mCycles = 1;

        mValue = EraseMethods.Value.Zufall;
        mVersion = EraseMethods.Version.STD;

        // Identical pattern to ShredISM6_9_92 and ShredNZSIT_402; this entry is the STD-tier one.
        mPattern = new int[][]{{-1}};
    }
}
