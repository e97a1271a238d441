/*
 * Defines the catalog of erase methods. The Value enum names each method, `all` holds one shared
 * instance of every implementation, and EraseMethod carries the data ShredMethod reads: the cycle
 * count and one pattern row per cycle. The order of `all` differs from the enum order. For
 * example, ShredNZSIT_402 is third in `all` while NZSIT_402 is eighteenth in Value, so code
 * looking for a particular method should match on `value`, not on position.
 */
package com.renneza.ishredder.deletion;

import com.renneza.ishredder.Algorythms.Shred0xFF;
import com.renneza.ishredder.Algorythms.ShredAFSSI50_20;
import com.renneza.ishredder.Algorythms.ShredBSITL_03423;
import com.renneza.ishredder.Algorythms.ShredBSI_2011_VS;
import com.renneza.ishredder.Algorythms.ShredBruceSchneier;
import com.renneza.ishredder.Algorythms.ShredCSEC_ITSG_06;
import com.renneza.ishredder.Algorythms.ShredDODECE;
import com.renneza.ishredder.Algorythms.ShredDODME;
import com.renneza.ishredder.Algorythms.ShredDODME_SSD;
import com.renneza.ishredder.Algorythms.ShredGuttmann;
import com.renneza.ishredder.Algorythms.ShredHMG_InfoSec_5;
import com.renneza.ishredder.Algorythms.ShredISM6_9_92;
import com.renneza.ishredder.Algorythms.ShredNAVSOP_5239_26_MFM;
import com.renneza.ishredder.Algorythms.ShredNAVSOP_5239_26_RLL;
import com.renneza.ishredder.Algorythms.ShredNCSC_TG_025;
import com.renneza.ishredder.Algorythms.ShredNZSIT_402;
import com.renneza.ishredder.Algorythms.ShredNato;
import com.renneza.ishredder.Algorythms.ShredRenneZa07;
import com.renneza.ishredder.Algorythms.ShredRenneZa2017;
import com.renneza.ishredder.Algorythms.ShredRandom;
import com.renneza.ishredder.Algorythms.ShredUSAR380_19;

public class EraseMethods {
    /**
     * Holds 21 constants, the same count as the entries in `all`.
     */
    public enum Value {
        Nullen,
        Zufall,
        ISM_6292,
        AFSSI_5020,
        NAVSO_MFM,
        NAVSO_RLL,
        CSEC_ITSG06,
        DoD5220_22_ME,
        BSI_2011_VS,
        USAR380_19,
        HMG_InfoSec_No5,
        DoD5220_22_SSD,
        DoD5220_22_ECE,
        NATO,
        NCSC_TG_025,
        BSI_TL_03423,
        Bruce_Schneier,
        NZSIT_402,
        Gutmann,
        Renneza17,
        Renneza07
    }

    /**
     * Static and shared by the whole process, so the selected and enabled flags set on these
     * instances are seen by every user of the array.
     */
    public static EraseMethod[] all = new EraseMethod[]{
            new Shred0xFF(),
            new ShredRandom(),
            new ShredNZSIT_402(),
            new ShredISM6_9_92(),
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
            new ShredBSITL_03423(),
            new ShredGuttmann(),
            new ShredRenneZa07(),
    };

    public static class EraseMethod {
        public int name, description;
        public Value value;
        /**
         * Row i is the pattern ShredMethod uses for cycle i, so there must be at least `cycles`
         * rows. A row holding only -1 writes fresh random bytes, a row with a single other value
         * fills every byte with its low 8 bits, and a longer row repeats in order.
         */
        public int[][] pattern;
        public boolean selected = false, enabled = true;
        public int cycles;

        public EraseMethod() {
        }

        /**
         * pattern is not set here and stays null until assigned.
         */
        public EraseMethod(int name, int description, int cycles, Value value) {
            this.name = name;
            this.description = description;
            this.cycles = cycles;
            this.value = value;
        }
    }
}
