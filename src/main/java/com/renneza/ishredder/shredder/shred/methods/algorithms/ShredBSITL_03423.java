/*
 * Eight-cycle method tagged Version.ENT with Value.BSI_TL_03423; it mixes fixed rows with two -1
 * rows and ends on 0xAA.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

public class ShredBSITL_03423 extends EraseMethods.EraseMethod {
    public ShredBSITL_03423() {
        mName = R.string.bsiTL;
        mDescription = R.string.bsiTL_desc;
        mCycles = 8;
        mValue = EraseMethods.Value.BSI_TL_03423;
        mVersion = EraseMethods.Version.ENT;
        // Eight rows for mCycles = 8; -1 sits in rows 3 and 5, counting from 1.
        mPattern = new int[][]{
                {0xFF},
                {0x00},
                {-1},
                {0xFF},
                {-1},
                {0x00},
                {0xFF},
                {0xAA}
        };
    }
}
