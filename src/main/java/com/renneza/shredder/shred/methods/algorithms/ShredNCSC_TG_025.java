/*
 * Three-pass MIL method writing 0x00, then 0x01, then random data, linked to Value.NCSC_TG_025.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class ShredNCSC_TG_025 extends EraseMethods.EraseMethod {
    public ShredNCSC_TG_025() {
        mName = R.string.ncsc_tg_025;
        mDescription = R.string.ncsc_tg_025_desc;
        mCycles = 3;

        mValue = EraseMethods.Value.NCSC_TG_025;
        mVersion = EraseMethods.Version.MIL;

        // Identical rows to ShredDODME and ShredUSAR380_19, so these entries differ only in
        // strings, Value and tier.
        mPattern = new int[][]{{0x00}, {0x01}, {-1}};
    }
}
