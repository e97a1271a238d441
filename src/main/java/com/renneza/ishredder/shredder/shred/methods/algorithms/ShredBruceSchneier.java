/*
 * Seven-cycle method tagged Version.MIL with its matching Value constant, with rows 0x01, then
 * 0x00, then five -1 rows.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

public class ShredBruceSchneier extends EraseMethods.EraseMethod {
    public ShredBruceSchneier() {
        mName = R.string.bruce_schneier;
        mDescription = R.string.bruce_schneier_desc;
        mCycles = 7;
        mValue = EraseMethods.Value.Bruce_Schneier;
        mVersion = EraseMethods.Version.MIL;
        // Seven rows for mCycles = 7; adding or removing a row needs the same change to mCycles.
        mPattern = new int[][]{
                {0x01},
                {0x00},
                {-1},
                {-1},
                {-1},
                {-1},
                {-1}
        };
    }
}
