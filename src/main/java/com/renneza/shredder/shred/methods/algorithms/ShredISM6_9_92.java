/*
 * A single random pass, tagged ENT and linked to Value.ISM_6292.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class ShredISM6_9_92 extends EraseMethods.EraseMethod {
    public ShredISM6_9_92() {
        mName = R.string.ism;
        mDescription = R.string.ism_desc;
        mCycles = 1;

        mValue = EraseMethods.Value.ISM_6292;
        mVersion = EraseMethods.Version.ENT;

        // Same one-row pattern as ShredRandom and ShredNZSIT_402; only the tier, strings and Value
        // tell them apart.
        mPattern = new int[][]{{-1}};
    }
}
