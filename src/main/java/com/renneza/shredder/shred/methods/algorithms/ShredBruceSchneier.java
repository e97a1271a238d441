/*
 * Seven-pass MIL method that writes 0x01 and 0x00, then five random passes, linked to
 * Value.Bruce_Schneier.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class ShredBruceSchneier extends EraseMethods.EraseMethod {
    public ShredBruceSchneier() {
        mName = R.string.bruce_schneier;
        mDescription = R.string.bruce_schneier_desc;
        mCycles = 7;

        mValue = EraseMethods.Value.Bruce_Schneier;
        mVersion = EraseMethods.Version.MIL;

        // Only the first two rows are fixed values; each of the five -1 rows is a random pass.
        // Seven rows match mCycles = 7.
        mPattern = new int[][]{{0x01}, {0x00}, {-1}, {-1}, {-1}, {-1}, {-1}};
    }
}
