/*
 * Two-cycle method with a 0xFF row followed by a 0x00 row, tagged Version.ENT with
 * Value.N0xFFandN0x00.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

public class Shred0xFF0x00 extends EraseMethods.EraseMethod {
    public Shred0xFF0x00() {
        mName = R.string.nuller3;
        mDescription = R.string.nuller3_desc;
        mCycles = 2;
        mValue = EraseMethods.Value.N0xFFandN0x00;
        mVersion = EraseMethods.Version.ENT;
        // Row order follows cycle order; mCycles must stay equal to the row count, here 2.
        mPattern = new int[][]{
                {0xFF},
                {0x00},
        };
    }
}
