/*
 * Sets up a seven-cycle erase method with string resources, an enum value and a seven-row pattern.
 */
package com.renneza.ishredder.Algorythms;

import com.renneza.ishredder.R;
import com.renneza.ishredder.deletion.EraseMethods;

public class ShredNato extends EraseMethods.EraseMethod {
    /**
     * Implementation of NATO Standard
     **/

    public ShredNato() {
        name = R.string.nato;
        description = R.string.nato_desc;
        cycles = 7;
        value = EraseMethods.Value.NATO;
        // Three alternating 0x00/0xFF pairs come first, then one -1 row, giving seven rows for
        // seven cycles.
        pattern = new int[][]{{0x00}, {0xFF}, {0x00},
                {0xFF}, {0x00}, {0xFF}, {-1}};
    }
}
