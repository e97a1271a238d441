/*
 * Four-pass PRO method writing 0xFF, 0xAA and 0x55 before a final random pass, linked to
 * Value.DoD5220_22_SSD.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class ShredDODME_SSD extends EraseMethods.EraseMethod {
    public ShredDODME_SSD() {
        mName = R.string.dodSSD;
        mDescription = R.string.dodSSD_desc;
        mCycles = 4;

        mValue = EraseMethods.Value.DoD5220_22_SSD;
        mVersion = EraseMethods.Version.PRO;

        // Shares its first, second and last rows with ShredRenneZa2017; only the third pass
        // differs.
        mPattern = new int[][]{{0xFF}, {0xAA}, {0x55}, {-1}};
    }
}
