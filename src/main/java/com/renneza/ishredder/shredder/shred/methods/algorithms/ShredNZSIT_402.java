/*
 * Single-cycle method tagged Version.MIL with Value.NZSIT_402, holding only a -1 row.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

public class ShredNZSIT_402 extends EraseMethods.EraseMethod {
    public ShredNZSIT_402() {
        mName = R.string.nzsit_402;
        mDescription = R.string.nzsit_402_desc;
        mCycles = 1;
        mValue = EraseMethods.Value.NZSIT_402;
        mVersion = EraseMethods.Version.MIL;
        // One row backs mCycles = 1; the same row appears in ShredISM6_9_92.
        mPattern = new int[][]{
                {-1}
        };
    }
}
