/*
 * Single-cycle method whose only pattern row is 0x00, tagged Version.ENT and titled by the same
 * resource as Value.N0x00.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

public class Shred0x00 extends EraseMethods.EraseMethod {
    public Shred0x00() {
        mName = R.string.nuller2;
        mDescription = R.string.nuller2_desc;
        mCycles = 1;
        mValue = EraseMethods.Value.N0x00;
        mVersion = EraseMethods.Version.ENT;
        // One row, matching mCycles = 1.
        mPattern = new int[][]{
                {0x00}
        };
    }
}
