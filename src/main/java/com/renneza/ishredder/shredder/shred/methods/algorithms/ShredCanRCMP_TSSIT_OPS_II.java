/*
 * Seven-cycle method tagged Version.MIL with Value.CANADIAN_RCMP_TSSIT_OPS_II: 0x00 and 0x01
 * alternate for six rows, and a final -1 row follows.
 */
package com.renneza.ishredder.shredder.shred.methods.algorithms;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.EraseMethods;

public class ShredCanRCMP_TSSIT_OPS_II extends EraseMethods.EraseMethod {
    public ShredCanRCMP_TSSIT_OPS_II() {
        mName = R.string.canadian_rcmp_tssit_ops_ii;
        mDescription = R.string.canadian_rcmp_tssit_ops_ii_desc;
        mCycles = 7;
        mValue = EraseMethods.Value.CANADIAN_RCMP_TSSIT_OPS_II;
        mVersion = EraseMethods.Version.MIL;
        // Seven rows back mCycles = 7; odd rows counted from 1 hold 0x00 and even ones 0x01, up to
        // row 7.
        mPattern = new int[][]{
                {0x00},
                {0x01},
                {0x00},
                {0x01},
                {0x00},
                {0x01},
                {-1}
        };
    }
}
