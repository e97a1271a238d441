/*
 * Configures a one-cycle erase method for the standard version, tagged with the Zufall value,
 * whose pattern is a single row holding -1.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

//Random
public class ShredRandom extends EraseMethods.EraseMethod {

    public ShredRandom() {
        mName = R.string.zufall;
        mDescription = R.string.zufall_desc;
        mCycles = 1;
        mValue = EraseMethods.Value.Zufall;
        mVersion = EraseMethods.Version.STD;
        mPattern = new int[][]{{-1}};
    }

}
