package com.renneza.ishredder.Algorythms;

import com.renneza.ishredder.R;
import com.renneza.ishredder.deletion.EraseMethods;

/**
 * 35 passes: four zero passes, the fixed MFM/RLL patterns, then four zero passes.
 */
public class ShredGuttmann extends EraseMethods.EraseMethod {
    /**
     * Implementation of Peter Gutmann's method
     **/

    public ShredGuttmann() {
        name = R.string.gutmann;
        description = R.string.gutmann_desc;
        cycles = 35;
        value = EraseMethods.Value.Gutmann;
        // 35 rows, matching cycles; keep both in step when editing.
        pattern = new int[][]{{0x00}, {0x00}, {0x00}, {0x00}, {0x55}, {0xAA}, {0x92, 0x49, 0x24}, {0x49, 0x24, 0x92},
                {0x24, 0x92, 0x49}, {0x00}, {0x11}, {0x22}, {0x33}, {0x44}, {0x55}, {0x66}, {0x77}, {0x88}, {0x99}, {0xAA},
                {0xBB}, {0xCC}, {0xDD}, {0xEE}, {0xFF}, {0x92, 0x49, 0x24}, {0x49, 0x24, 0x92}, {0x24, 0x92, 0x49},
                {0x6D, 0xB6, 0xDB}, {0xB6, 0xDB, 0x6D}, {0xDB, 0x6D, 0xB6}, {0x00}, {0x00}, {0x00}, {0x00}};
    }
}
