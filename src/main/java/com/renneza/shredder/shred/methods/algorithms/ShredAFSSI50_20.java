/*
 * Three-pass ENT method: 0x00, then 0x01, then a random pass marked by -1, linked to
 * Value.AFSSI_5020.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class ShredAFSSI50_20 extends EraseMethods.EraseMethod {
    public ShredAFSSI50_20() {
        mName = R.string.afssi;
        mDescription = R.string.afssi_desc;
        mCycles = 3;

        mValue = EraseMethods.Value.AFSSI_5020;
        mVersion = EraseMethods.Version.ENT;

        // Same rows as ShredDODME, ShredNCSC_TG_025 and ShredUSAR380_19; only the strings, Value
        // and tier differ.
        mPattern = new int[][]{{0x00}, {0x01}, {-1}};
    }
}
