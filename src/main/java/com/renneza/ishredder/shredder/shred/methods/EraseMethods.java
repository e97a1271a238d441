/*
 * Registry of overwrite methods. all holds one instance of each EraseMethod subclass, and each
 * subclass fills the six public fields in its constructor: string resource ids, a cycle count,
 * pattern rows, its Value and its Version. Value turns a method into display text through a
 * Context, and Version tags each method with one of four constants.
 */
package com.renneza.ishredder.shredder.shred.methods;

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
     * Holds 25 entries, the same count as Value, but in a different order: NZSIT_402 is fourth
     * here yet the twentieth Value constant, so match entries through mValue, not by index or
     * ordinal.
     */
    public static EraseMethod[] all = new EraseMethod[]{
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

    public enum Version {
        STD,
        PRO,
        ENT,
        MIL
    }

    /**
     * Each constant keeps a string resource id; every subclass with a constructor in this document
     * sets mName to the same id as its Value's title, so getName and mName resolve to the same
     * text.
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
         * R.string id, resolved only inside getName.
         */
        private final int title;

        Value(int title) {
            this.title = title;
        }

        /**
         * Looks the id up on each call, so the text follows the Context's current locale and
         * resources.
         */
        public String getName(Context context) {
            return context.getString(title);
        }
    }

    /**
     * An int field a subclass leaves unassigned stays 0, and a reference field stays null. Rows of
     * mPattern are kept equal in number to mCycles, as in ShredNato's seven rows for mCycles = 7.
     */
    public static class EraseMethod {
        public int mName;
        public int mDescription;
        public int mCycles;
        /**
         * Values are ints, not bytes: 0xFF is 255 while -1 has all 32 bits set, so the two are
         * different entries.
         */
        public int[][] mPattern;
        public Value mValue;
        public Version mVersion;
    }
}
