/*
 * Seven-pass MIL method that alternates 0x00 and 0x01 three times before a final random pass,
 * linked to Value.CANADIAN_RCMP_TSSIT_OPS_II.
 */
package com.renneza.shredder.shred.methods.algorithms;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.EraseMethods;

@SuppressWarnings("unused")
public class ShredCanRCMP_TSSIT_OPS_II extends EraseMethods.EraseMethod {
    public ShredCanRCMP_TSSIT_OPS_II() {
        mName = R.string.canadian_rcmp_tssit_ops_ii;
        mDescription = R.string.canadian_rcmp_tssit_ops_ii_desc;
        mCycles = 7;

        mValue = EraseMethods.Value.CANADIAN_RCMP_TSSIT_OPS_II;
        mVersion = EraseMethods.Version.MIL;

        // Six fixed rows plus one -1 row give the seven passes set in mCycles. Adding or dropping
        // a row means mCycles must change with it.
        mPattern = new int[][]{{0x00}, {0x01}, {0x00}, {0x01}, {0x00}, {0x01}, {-1}};
    }
}
