/*
 * Three-cycle method tagged Version.ENT with Value.AFSSI_5020, with rows 0x00, 0x01 and -1 in that
 * order.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

public class ShredAFSSI50_20 extends EraseMethods.EraseMethod {
    public ShredAFSSI50_20() {
        mName = R.string.afssi;
        mDescription = R.string.afssi_desc;
        mCycles = 3;
        mValue = EraseMethods.Value.AFSSI_5020;
        mVersion = EraseMethods.Version.ENT;
        // Keep mCycles at 3 if rows change; each row holds one int.
        mPattern = new int[][]{
                {0x00},
                {0x01},
                {-1}
        };
    }
}
