package com.renneza.ishredder.Algorythms;

import com.renneza.ishredder.R;
import com.renneza.ishredder.deletion.EraseMethods;

/**
 * 50 passes: random and 0x35/0xCA passes around the Gutmann patterns, ending with a random pass.
 */
public class ShredRenneZa07 extends EraseMethods.EraseMethod {
    /**
     * Implementation of the RenneZa 2007 method
     **/

    public ShredRenneZa07() {
        name = R.string.renneza;
        description = R.string.renneza_desc;
        cycles = 50;
        value = EraseMethods.Value.Renneza07;
        // 50 rows, matching cycles; keep both in step when editing.
        pattern = new int[][]{{-1}, {-1}, {-1}, {-1}, {0x35}, {0xCA}, {-1}, {0x35}, {0xCA}, {-1}, {0x35}, {0xCA},
                {-1}, {-1}, {-1}, {-1}, {0x00}, {0x00}, {0x00}, {0x00}, {0x55}, {0xAA}, {0x92, 0x49, 0x24},
                {0x49, 0x24, 0x92}, {0x24, 0x92, 0x49}, {0x00}, {0x11}, {0x22}, {0x33}, {0x44}, {0x55}, {0x66},
                {0x77}, {0x99}, {0xAA}, {0xBB}, {0xCC}, {0xDD}, {0xEE}, {0xFF}, {0x92, 0x49, 0x24},
                {0x49, 0x24, 0x92}, {0x24, 0x92, 0x49}, {0x6D, 0xB6, 0xDB}, {0xB6, 0xDB, 0x6D}, {0xDB, 0x6D, 0xB6},
                {0x00}, {0x00}, {0x00}, {-1}};
    }
}
