/*
 * Single-cycle method tagged Version.ENT with Value.ISM_6292, whose only row is -1.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

public class ShredISM6_9_92 extends EraseMethods.EraseMethod {
    public ShredISM6_9_92() {
        mName = R.string.ism;
        mDescription = R.string.ism_desc;
        mCycles = 1;
        mValue = EraseMethods.Value.ISM_6292;
        mVersion = EraseMethods.Version.ENT;
        // Same single -1 row as ShredNZSIT_402, which differs only in names, Value and
        // Version.MIL.
        mPattern = new int[][]{
                {-1}
        };
    }
}
