/*
 * Catalogue of wipe methods. The Value enum ties each method to a localized title string, and the
 * Version enum is a tier tag. EraseMethod is a data record whose subclasses fill in pass patterns
 * and metadata in their constructors. The static `all` array holds one instance of each subclass.
 * Callers read a method's passes from mPattern and get display text through Value.getName with an
 * Android Context. Nothing here runs a wipe; it only supplies data.
 */
package com.renneza.shredder.shred.methods;

import android.content.Context;

import com.renneza.shredder.R;
import com.renneza.shredder.shred.methods.algorithms.Shred0x00;
import com.renneza.shredder.shred.methods.algorithms.Shred0xFF;
import com.renneza.shredder.shred.methods.algorithms.Shred0xFF0x00;
import com.renneza.shredder.shred.methods.algorithms.ShredAFSSI50_20;
import com.renneza.shredder.shred.methods.algorithms.ShredBSITL_03423;
import com.renneza.shredder.shred.methods.algorithms.ShredBSI_2011_VS;
import com.renneza.shredder.shred.methods.algorithms.ShredBruceSchneier;
import com.renneza.shredder.shred.methods.algorithms.ShredCSEC_ITSG_06;
import com.renneza.shredder.shred.methods.algorithms.ShredCanRCMP_TSSIT_OPS_II;
import com.renneza.shredder.shred.methods.algorithms.ShredDODECE;
import com.renneza.shredder.shred.methods.algorithms.ShredDODME;
import com.renneza.shredder.shred.methods.algorithms.ShredDODME_SSD;
import com.renneza.shredder.shred.methods.algorithms.ShredGost_R_50739_95;
import com.renneza.shredder.shred.methods.algorithms.ShredGuttmann;
import com.renneza.shredder.shred.methods.algorithms.ShredHMG_InfoSec_5;
import com.renneza.shredder.shred.methods.algorithms.ShredISM6_9_92;
import com.renneza.shredder.shred.methods.algorithms.ShredNAVSOP_5239_26_MFM;
import com.renneza.shredder.shred.methods.algorithms.ShredNAVSOP_5239_26_RLL;
import com.renneza.shredder.shred.methods.algorithms.ShredNCSC_TG_025;
import com.renneza.shredder.shred.methods.algorithms.ShredNZSIT_402;
import com.renneza.shredder.shred.methods.algorithms.ShredNato;
import com.renneza.shredder.shred.methods.algorithms.ShredRenneZa07;
import com.renneza.shredder.shred.methods.algorithms.ShredRenneZa2017;
import com.renneza.shredder.shred.methods.algorithms.ShredRandom;
import com.renneza.shredder.shred.methods.algorithms.ShredUSAR380_19;

@SuppressWarnings("unused")
public class EraseMethods {
    /**
     * Each constant carries a string resource id for its display title. The constant order differs
     * from `all`, so ordinal i does not find the same method as all[i]: ordinal 3 is ISM_6292,
     * while all[3] is ShredNZSIT_402.
     */
    public enum Value {
        N0xFF(R.string.nuller), N0x00(R.string.nuller2), Zufall(R.string.zufall), ISM_6292(R.string.ism), N0xFFandN0x00(R.string.nuller3), AFSSI_5020(R.string.afssi), NAVSO_MFM(R.string.navso_mfm), NAVSO_RLL(R.string.navso_rll),
        CSEC_ITSG06(R.string.csec_itsg06), DoD5220_22_ME(R.string.dodME), BSI_2011_VS(R.string.bsi_2011_vs), USAR380_19(R.string.usar), HMG_InfoSec_No5(R.string.hmg), DoD5220_22_SSD(R.string.dodSSD),
        DoD5220_22_ECE(R.string.dodECE), NATO(R.string.nato), NCSC_TG_025(R.string.ncsc_tg_025), BSI_TL_03423(R.string.bsiTL), Bruce_Schneier(R.string.bruce_schneier), NZSIT_402(R.string.nzsit_402),
        Gutmann(R.string.gutmann), Renneza17(R.string.renneza2017), Renneza07(R.string.renneza), GOST_R_50739_95(R.string.gost_r_50739_95), CANADIAN_RCMP_TSSIT_OPS_II(R.string.canadian_rcmp_tssit_ops_ii);

        /**
         * Android string resource id, fixed when the constant is created and resolved only in
         * getName.
         */
        private final int title;

        Value(int title) {
            this.title = title;
        }

        /**
         * Looks up the title through the given Context, so the text follows that Context's current
         * resources and locale. A null Context throws.
         */
        public String getName(Context context) {
            return context.getString(title);
        }
    }

    /**
     * The declaration order STD, PRO, ENT, MIL fixes the ordinals if tiers are ever compared.
     * Nothing in this file reads or orders them.
     */
    public enum Version {STD, PRO, ENT, MIL}

    /**
     * Plain data holder with public mutable fields and no constructor logic. Each subclass
     * constructor must assign every field, or mPattern stays null, the ints stay 0, and mValue and
     * mVersion stay null.
     */
    public static class EraseMethod {
        // One row per pass; -1 writes random data
        public int[][] mPattern;
        /**
         * mCycles is the pass count and, in each subclass set up here, equals mPattern.length.
         * mName and mDescription are resource ids, not text, and mName repeats the title of
         * mValue: Shred0x00 uses R.string.nuller2 for both.
         */
        public int mCycles, mName, mDescription;

        /**
         * Lets an entry in `all` be matched to its Value by comparing this field, since array
         * position does not follow the enum ordinal.
         */
        public Value mValue;
        public Version mVersion;
    }

    /**
     * Holds one shared instance per method, built once when EraseMethods is initialised, 25
     * entries in all, the same count as the Value constants. Both the array and each instance's
     * fields are mutable, so any change is seen by every reader.
     */
    public static EraseMethod[] all = {new Shred0xFF(), new Shred0x00(), new ShredRandom(), new ShredNZSIT_402(), new ShredISM6_9_92(),
            new Shred0xFF0x00(), new ShredGost_R_50739_95(), new ShredAFSSI50_20(), new ShredNAVSOP_5239_26_MFM(), new ShredNAVSOP_5239_26_RLL(), new ShredCSEC_ITSG_06(),
            new ShredDODME(), new ShredUSAR380_19(), new ShredNCSC_TG_025(), new ShredHMG_InfoSec_5(), new ShredDODME_SSD(), new ShredRenneZa2017(), new ShredBSI_2011_VS(), new ShredDODECE(),
            new ShredBruceSchneier(), new ShredNato(), new ShredCanRCMP_TSSIT_OPS_II(), new ShredBSITL_03423(), new ShredGuttmann(), new ShredRenneZa07()};
}
