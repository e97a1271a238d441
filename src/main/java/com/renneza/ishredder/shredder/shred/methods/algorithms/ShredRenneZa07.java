/*
 * Defines an erase method entirely in its constructor, filling the inherited name, description,
 * pass count, value, PRO version tier and pass table.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

/**
 * RenneZa 2007: 50 passes, one for each pattern row below.
 */
public class ShredRenneZa07 extends EraseMethods.EraseMethod {
    public ShredRenneZa07() {
        mName = R.string.renneza;
        mDescription = R.string.renneza_desc;
        // Matches the row count of mPattern: 4 + 9 + 3 + 4 + 2 + 3 + 15 + 3 + 3 + 3 + 1 = 50.
        mCycles = 50;
        mValue = EraseMethods.Value.Renneza07;
        mVersion = EraseMethods.Version.PRO;
        // Most rows hold a single value. The three-value groups appear twice, in the same rotated
        // orders each time.
        mPattern = new int[][]{
                {-1}, {-1}, {-1}, {-1},
                {53}, {202}, {-1}, {53}, {202}, {-1}, {53}, {202}, {-1},
                {-1}, {-1}, {-1},
                {0}, {0}, {0}, {0},
                {85}, {170},
                {146, 73, 36}, {73, 36, 146}, {36, 146, 73},
                {0}, {17}, {34}, {51}, {68}, {85}, {102}, {119}, {153}, {170}, {187}, {204}, {221}, {238}, {255},
                {146, 73, 36}, {73, 36, 146}, {36, 146, 73},
                {109, 182, 219}, {182, 219, 109}, {219, 109, 182},
                {0}, {0}, {0},
                {-1}
        };
    }
}
