/*
 * Two-pass method writing 0xFF and then 0x00, tagged ENT and linked to Value.N0xFFandN0x00.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class Shred0xFF0x00 extends EraseMethods.EraseMethod {
    public Shred0xFF0x00() {
        mName = R.string.nuller3;
        mDescription = R.string.nuller3_desc;
        mCycles = 2;

        mValue = EraseMethods.Value.N0xFFandN0x00;
        mVersion = EraseMethods.Version.ENT;

        // One row for each of the two passes, matching mCycles = 2; neither row is random.
        mPattern = new int[][]{{0xFF}, {0x00}};
    }
}
