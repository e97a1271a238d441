/*
 * Two-pass MIL method: a 0x00 pass followed by a random pass, linked to Value.GOST_R_50739_95.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class ShredGost_R_50739_95 extends EraseMethods.EraseMethod {
    public ShredGost_R_50739_95() {
        mName = R.string.gost_r_50739_95;
        mDescription = R.string.gost_r_50739_95_desc;
        mCycles = 2;

        mValue = EraseMethods.Value.GOST_R_50739_95;
        mVersion = EraseMethods.Version.MIL;

        // The shortest pattern here that holds both a fixed value and a random pass; two rows
        // match mCycles = 2.
        mPattern = new int[][]{{0x00}, {-1}};
    }
}
