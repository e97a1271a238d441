/*
 * Four-pass STD method writing 0xFF, then 0xAA, then a three-value pass, then random data, linked
 * to Value.Renneza17.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class ShredRenneZa2017 extends EraseMethods.EraseMethod {
    public ShredRenneZa2017() {
        mName = R.string.renneza2017;
        mDescription = R.string.renneza2017_desc;
        mCycles = 4;

        mValue = EraseMethods.Value.Renneza17;
        mVersion = EraseMethods.Version.STD;

        // The third row is the only row here that holds more than one value, so code reading
        // mPattern must not assume one value per row.
        mPattern = new int[][]{{0xFF}, {0xAA}, {0x92, 0x49, 0x24}, {-1}};
    }
}
