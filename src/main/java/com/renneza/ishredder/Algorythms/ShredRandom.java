/*
 * Sets up a one-cycle erase method whose only pattern row is -1, plus its string resources and
 * enum value.
 */
package com.renneza.ishredder.Algorythms;

import com.renneza.ishredder.R;
import com.renneza.ishredder.deletion.EraseMethods;

public class ShredRandom extends EraseMethods.EraseMethod {
    /**
     * Implementation of Randomizer
     **/

    public ShredRandom() {
        name = R.string.zufall;
        description = R.string.zufall_desc;
        cycles = 1;
        value = EraseMethods.Value.Zufall;
        pattern = new int[][]{{-1}};
    }
}
