/*
 * Sets up a four-cycle erase method with string resources, an enum value and a four-row pattern.
 */
package com.renneza.ishredder.Algorythms;

import com.renneza.ishredder.R;
import com.renneza.ishredder.deletion.EraseMethods;

public class ShredRenneZa2017 extends EraseMethods.EraseMethod {
    /**
     * Implementation of the RenneZa 2017 method
     **/

    public ShredRenneZa2017() {
        name = R.string.renneza2017;
        description = R.string.renneza2017_desc;
        cycles = 4;
        value = EraseMethods.Value.Renneza17;
        // Unlike the other rows, the third row holds three values (0x92, 0x49, 0x24), not one.
        pattern = new int[][]{{0xFF}, {0xAA}, {0x92, 0x49, 0x24}, {-1}};
    }
}
