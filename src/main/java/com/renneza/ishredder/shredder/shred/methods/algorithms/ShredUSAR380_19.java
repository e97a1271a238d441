/*
 * Configures a three-cycle erase method tagged for the PRO version, with one pattern row per
 * cycle, 0, 1 and -1, in the order the pass list above gives.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

//USAR AR-380-19
//  Erstes Durchgang: 00000000
//  Zweites Durchgang: 00000001
//  Drittes Durchgang: Zufälliges Muster / Random
public class ShredUSAR380_19 extends EraseMethods.EraseMethod {

    public ShredUSAR380_19() {
        mName = R.string.usar;
        mDescription = R.string.usar_desc;
        mCycles = 3;
        mValue = EraseMethods.Value.USAR380_19;
        mVersion = EraseMethods.Version.PRO;
        mPattern = new int[][]{
                {0},
                {1},
                {-1}};
    }

}
