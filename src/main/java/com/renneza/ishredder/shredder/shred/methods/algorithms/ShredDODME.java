/*
 * Three-cycle method tagged Version.STD with Value.DoD5220_22_ME, with rows 0x00, 0x01, then -1.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

public class ShredDODME extends EraseMethods.EraseMethod {
    public ShredDODME() {
        mName = R.string.dodME;
        mDescription = R.string.dodME_desc;
        mCycles = 3;
        mValue = EraseMethods.Value.DoD5220_22_ME;
        mVersion = EraseMethods.Version.STD;
        // Same rows as ShredNCSC_TG_025 and ShredAFSSI50_20; only names, Value and Version differ.
        mPattern = new int[][]{
                {0x00},
                {0x01},
                {-1}
        };
    }
}
