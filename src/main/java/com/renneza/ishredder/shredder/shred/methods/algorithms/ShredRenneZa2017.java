/*
 * Configures a four-cycle standard-version erase method whose pattern has one row per cycle: 255,
 * then 170, then the three values 146, 73 and 36, then -1.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

public class ShredRenneZa2017 extends EraseMethods.EraseMethod {

    public ShredRenneZa2017() {
        mName = R.string.renneza2017;
        mDescription = R.string.renneza2017_desc;
        mCycles = 4;
        mValue = EraseMethods.Value.Renneza17;
        mVersion = EraseMethods.Version.STD;
        mPattern = new int[][]{
                {255},
                {170},
                {146, 73, 36},
                {-1}
        };
    }

}
