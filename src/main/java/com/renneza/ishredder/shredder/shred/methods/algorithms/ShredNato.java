/*
 * Seven-cycle method tagged Version.PRO with Value.NATO: 0x00 and 0xff alternate for six rows, and
 * a -1 row follows.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

public class ShredNato extends EraseMethods.EraseMethod {
    public ShredNato() {
        mName = R.string.nato;
        mDescription = R.string.nato_desc;
        mCycles = 7;
        mValue = EraseMethods.Value.NATO;
        mVersion = EraseMethods.Version.PRO;
        // Lowercase 0xff is the same 255 as 0xFF elsewhere; seven rows match mCycles = 7.
        mPattern = new int[][]{
                {0x00},
                {0xff},
                {0x00},
                {0xff},
                {0x00},
                {0xff},
                {-1}
        };
    }
}
