/*
 * Four-cycle method tagged Version.PRO with Value.DoD5220_22_SSD, with rows 0xFF, 0xAA, 0x55, then
 * -1.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

public class ShredDODME_SSD extends EraseMethods.EraseMethod {
    public ShredDODME_SSD() {
        mName = R.string.dodSSD;
        mDescription = R.string.dodSSD_desc;
        mCycles = 4;
        mValue = EraseMethods.Value.DoD5220_22_SSD;
        mVersion = EraseMethods.Version.PRO;
        // 0xAA and 0x55 are bitwise complements in the low byte, so rows two and three flip each
        // of those bits.
        mPattern = new int[][]{
                {0xFF},
                {0xAA},
                {0x55},
                {-1}
        };
    }
}
