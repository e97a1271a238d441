/*
 * Single-cycle method whose only pattern row is 0xFF, tagged Version.STD and titled like
 * Value.N0xFF.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

public class Shred0xFF extends EraseMethods.EraseMethod {
    public Shred0xFF() {
        mName = R.string.nuller;
        mDescription = R.string.nuller_desc;
        mCycles = 1;
        mValue = EraseMethods.Value.N0xFF;
        mVersion = EraseMethods.Version.STD;
        // 0xFF is the int 255 here, not -1, so it differs from rows written as -1.
        mPattern = new int[][]{
                {0xFF}
        };
    }
}
