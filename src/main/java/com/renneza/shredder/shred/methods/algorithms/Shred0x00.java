/*
 * Single-pass method that fills the target with 0x00, tagged as the ENT tier and linked to
 * Value.N0x00.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class Shred0x00 extends EraseMethods.EraseMethod {
    public Shred0x00() {
        mName = R.string.nuller2;
        mDescription = R.string.nuller2_desc;
        mCycles = 1;

        mValue = EraseMethods.Value.N0x00;
        mVersion = EraseMethods.Version.ENT;

        // One row gives one pass, which matches mCycles of 1.
        mPattern = new int[][]{{0x00}};
    }
}
