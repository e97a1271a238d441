/*
 * Sets up a seven-cycle erase method with string resources, an enum value and a seven-row pattern.
 */
package com.renneza.ishredder.Algorythms;

import com.renneza.ishredder.R;
import com.renneza.ishredder.deletion.EraseMethods;

public class ShredBruceSchneier extends EraseMethods.EraseMethod {
    /**
     * Implementation of Bruce Schneier's method
     **/

    public ShredBruceSchneier() {
        name = R.string.bruce_schneier;
        description = R.string.bruce_schneier_desc;
        cycles = 7;
        value = EraseMethods.Value.Bruce_Schneier;
        // Two fixed rows, 0x01 then 0x00, are followed by five -1 rows, so seven rows match cycles
        // = 7.
        pattern = new int[][]{{0x01}, {0x00}, {-1}, {-1},
                {-1}, {-1}, {-1}};
    }
}
