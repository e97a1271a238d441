/*
 * Defines an erase method entirely in its constructor, filling the inherited name, description,
 * pass count, value, PRO version tier and pass table.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

/**
 * Gutmann: 35 passes, one for each pattern row below.
 */
public class ShredGuttmann extends EraseMethods.EraseMethod {
    public ShredGuttmann() {
        mName = R.string.gutmann;
        mDescription = R.string.gutmann_desc;
        // Matches the row count of mPattern: 4 + 2 + 3 + 16 + 3 + 3 + 4 = 35.
        mCycles = 35;
        mValue = EraseMethods.Value.Gutmann;
        mVersion = EraseMethods.Version.PRO;
        // Rows hold either one value or three. Some three-value rows repeat the same values in a
        // rotated order.
        mPattern = new int[][]{
                {0}, {0}, {0}, {0},
                {85}, {170},
                {146, 73, 36}, {73, 36, 146}, {36, 146, 73},
                {0}, {17}, {34}, {51}, {68}, {85}, {102}, {119}, {136}, {153}, {170}, {187}, {204}, {221}, {238}, {255},
                {146, 73, 36}, {73, 36, 146}, {36, 146, 73},
                {109, 182, 219}, {182, 219, 109}, {219, 109, 182},
                {0}, {0}, {0}, {0}
        };
    }
}
