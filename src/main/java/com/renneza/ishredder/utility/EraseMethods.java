/*
 * Lists the available erase methods and their metadata. `all` holds one instance of each imported
 * algorithm class in display order. EraseMethod is a field-only holder for a method's name and
 * description resources, cycle count, Value, Version and pattern rows. Value ties each method
 * identity to a display-name string resource that is resolved through a Context, and Version names
 * the edition tiers.
 */
package com.renneza.ishredder.utility;

import android.content.Context;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.shred.methods.algorithms.Shred0x00;
import com.renneza.ishredder.shredder.shred.methods.algorithms.Shred0xFF;
import com.renneza.ishredder.shredder.shred.methods.algorithms.Shred0xFF0x00;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredAFSSI50_20;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredBSITL_03423;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredBSI_2011_VS;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredBruceSchneier;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredCSEC_ITSG_06;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredCanRCMP_TSSIT_OPS_II;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredDODECE;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredDODME;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredDODME_SSD;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredGost_R_50739_95;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredGuttmann;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredHMG_InfoSec_5;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredISM6_9_92;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredNAVSOP_5239_26_MFM;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredNAVSOP_5239_26_RLL;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredNCSC_TG_025;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredNZSIT_402;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredNato;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredRenneZa07;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredRenneZa2017;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredRandom;
import com.renneza.ishredder.shredder.shred.methods.algorithms.ShredUSAR380_19;

public class EraseMethods {
    /**
     * Typed as Object, so callers must cast each entry; its 25 entries are ordered differently
     * from the 25 Value constants, so ordinal() is not an index here: Value.ISM_6292 has ordinal
     * 3, while all[3] is a ShredNZSIT_402.
     */
    public static Object[] all = {
            new Shred0xFF(),
            new Shred0x00(),
            new ShredRandom(),

            new ShredNZSIT_402(),
            new ShredISM6_9_92(),
            new Shred0xFF0x00(),
            new ShredGost_R_50739_95(),
            new ShredAFSSI50_20(),
            new ShredNAVSOP_5239_26_MFM(),
            new ShredNAVSOP_5239_26_RLL(),
            new ShredCSEC_ITSG_06(),
            new ShredDODME(),

            new ShredUSAR380_19(),
            new ShredNCSC_TG_025(),
            new ShredHMG_InfoSec_5(),
            new ShredDODME_SSD(),

            new ShredRenneZa2017(),
            new ShredBSI_2011_VS(),
            new ShredDODECE(),
            new ShredBruceSchneier(),
            new ShredNato(),
            new ShredCanRCMP_TSSIT_OPS_II(),
            new ShredBSITL_03423(),
            new ShredGuttmann(),
            new ShredRenneZa07()
    };

    /**
     * Has no constructor of its own, and all fields are public and mutable: they stay 0 or null
     * until whoever creates the object assigns them.
     */
    public static class EraseMethod {
        public int mName;
        public int mDescription;

        /**
         * mCycles is kept separately from mPattern's length, so nothing here forces the two to
         * agree.
         */
        public int mCycles;
        public Value mValue;
        public Version mVersion;

        /**
         * An array of arrays, so rows may differ in length.
         */
        public int[][] mPattern;
    }

    /**
     * Each constant carries the string resource used as its display name. Several share it with
     * the matching method's mName, for example Zufall and Renneza17.
     */
    public enum Value {
        N0xFF(R.string.nuller),
        N0x00(R.string.nuller2),
        Zufall(R.string.zufall),

        ISM_6292(R.string.ism),
        N0xFFandN0x00(R.string.nuller3),
        AFSSI_5020(R.string.afssi),
        NAVSO_MFM(R.string.navso_mfm),
        NAVSO_RLL(R.string.navso_rll),
        CSEC_ITSG06(R.string.csec_itsg06),
        DoD5220_22_ME(R.string.dodME),

        BSI_2011_VS(R.string.bsi_2011_vs),
        USAR380_19(R.string.usar),
        HMG_InfoSec_No5(R.string.hmg),
        DoD5220_22_SSD(R.string.dodSSD),
        DoD5220_22_ECE(R.string.dodECE),
        NATO(R.string.nato),
        NCSC_TG_025(R.string.ncsc_tg_025),
        BSI_TL_03423(R.string.bsiTL),
        Bruce_Schneier(R.string.bruce_schneier),

        NZSIT_402(R.string.nzsit_402),
        Gutmann(R.string.gutmann),

        Renneza17(R.string.renneza2017),
        Renneza07(R.string.renneza),

        GOST_R_50739_95(R.string.gost_r_50739_95),
        CANADIAN_RCMP_TSSIT_OPS_II(R.string.canadian_rcmp_tssit_ops_ii);

        /**
         * String resource id, fixed when the constant is created.
         */
        private final int title;

        Value(int title) {
            this.title = title;
        }

        /**
         * Looks the resource up on each call through the given Context, so the returned name
         * follows that Context's current locale.
         */
        public String getName(Context context) {
            return context.getString(title);
        }
    }

    /**
     * Constants compare in declaration order, STD before PRO, ENT and MIL, for both compareTo and
     * ordinal().
     */
    public enum Version {
        STD, PRO, ENT, MIL
    }
}
