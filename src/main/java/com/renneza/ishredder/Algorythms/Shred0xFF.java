/*
 * Sets up a one-cycle erase method whose single pattern row is 0xFF, together with its name and
 * description string resources and its enum value.
 */
package com.renneza.ishredder.Algorythms;

import com.renneza.ishredder.R;
import com.renneza.ishredder.deletion.EraseMethods;

public class Shred0xFF extends EraseMethods.EraseMethod {
    /**
     * Implementation of Shred-0xFF
     **/

    public Shred0xFF() {
        name = R.string.nuller;
        description = R.string.nuller_desc;
        cycles = 1;
        value = EraseMethods.Value.Nullen;
        pattern = new int[][]{{0xFF}};
    }
}
