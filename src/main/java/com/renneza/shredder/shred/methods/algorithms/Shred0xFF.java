/*
 * Single-pass method writing 0xFF, the STD-tier entry linked to Value.N0xFF and listed first in
 * EraseMethods.all.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class Shred0xFF extends EraseMethods.EraseMethod {
    public Shred0xFF() {
        mName = R.string.nuller;
        mDescription = R.string.nuller_desc;
        mCycles = 1;

        mValue = EraseMethods.Value.N0xFF;
        mVersion = EraseMethods.Version.STD;

        // The lone row has to stay in step with mCycles = 1.
        mPattern = new int[][]{{0xFF}};
    }
}
