/*
 * Defines an erase method entirely in its constructor, filling the fields inherited from
 * EraseMethods.EraseMethod: name and description resources, pass count, identifying value, version
 * tier and the table of pass values.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

/**
 * DoD 5220.22-M ECE: seven passes, one for each pattern row below.
 */
public class ShredDODECE extends EraseMethods.EraseMethod {
    public ShredDODECE() {
        mName = R.string.dodECE;
        mDescription = R.string.dodECE_desc;
        // Equals the number of mPattern rows. Editing the table without updating this number
        // leaves the two counts different.
        mCycles = 7;
        mValue = EraseMethods.Value.DoD5220_22_ECE;
        mVersion = EraseMethods.Version.ENT;
        // Each row here holds one value.
        mPattern = new int[][]{
                {246},
                {9},
                {-1},
                {0},
                {255},
                {-1},
                {-1}
        };
    }
}
