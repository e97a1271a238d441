/*
 * Configures a WipeOption for one of 26 overwrite schemes selected by the constructor's integer.
 * Each scheme sets name and description string resources, a cycle count, a WipeAlgorithm constant,
 * an Edition and a pattern. Numbers 1 to 25 each pick a scheme, and any other number, including 0
 * and negatives, falls to a single pass of 0. In every case the pattern has exactly one row per
 * cycle. Rows hold one value or three, and values are 0 to 255 or -1, except the middle row of
 * cases 15 and 16.
 */
package wipe;

import com.projectstar.ishredder.android.standard.R;

import app.wipe.Edition;
import app.wipe.WipeAlgorithm;
import app.wipe.WipeOption;

public final class WipeStandard extends WipeOption {
   public WipeStandard(int wipe) {
       super(0);
       // Only STD, PRO and MIL are kept in locals; the ENT cases (3, 4, 8, 14) read Edition.ENT
       // directly, with the same result.
       Edition std = Edition.STD;
       Edition pro = Edition.PRO;
       Edition mil = Edition.MIL;
      switch(wipe) {
         // Two rows, 255 then 0; case 2 keeps only the first of them.
         case 1:
            this.nameRes = R.string.nuller3;
            this.descriptionRes = R.string.nuller3_desc;
            this.cycles = 2;
            this.algorithm = WipeAlgorithm.N0xFFandN0x00;
            this.edition = std;
            this.pattern = new int[][]{{255}, {0}};
            break;
         case 2:
            this.nameRes = R.string.nuller;
            this.descriptionRes = R.string.nuller_desc;
            this.cycles = 1;
            this.algorithm = WipeAlgorithm.N0xFF;
            this.edition = std;
            this.pattern = new int[][]{{255}};
            break;
         // Same three rows as cases 13 and 17; the three differ only in edition, algorithm and
         // resources.
         case 3:
            this.nameRes = R.string.afssi;
            this.descriptionRes = R.string.afssi_desc;
            this.cycles = 3;
            this.algorithm = WipeAlgorithm.AFSSI_5020;
            this.edition = Edition.ENT;
            this.pattern = new int[][]{{0}, {255}, {-1}};
            break;
         // Eight rows with -1 only in the third place; 170 closes the sequence and appears nowhere
         // else in it.
         case 4:
            this.nameRes = R.string.bsiTL;
            this.descriptionRes = R.string.bsiTL_desc;
            this.cycles = 8;
            this.algorithm = WipeAlgorithm.BSI_TL_03423;
            this.edition = Edition.ENT;
            this.pattern = new int[][]{{255}, {0}, {-1}, {255}, {0}, {255}, {0}, {170}};
            break;
         // Opens with the same three rows as case 6, then adds four more -1 rows for seven in all.
         case 5:
            this.nameRes = R.string.bruce_schneier;
            this.descriptionRes = R.string.bruce_schneier_desc;
            this.cycles = 7;
            this.algorithm = WipeAlgorithm.Bruce_Schneier;
            this.edition = mil;
            this.pattern = new int[][]{{255}, {0}, {-1}, {-1}, {-1}, {-1}, {-1}};
            break;
         case 6:
            this.nameRes = R.string.csec_itsg06;
            this.descriptionRes = R.string.csec_itsg06_desc;
            this.cycles = 3;
            this.algorithm = WipeAlgorithm.CSEC_ITSG06;
            this.edition = mil;
            this.pattern = new int[][]{{255}, {0}, {-1}};
            break;
         // Alternates 0 and 255 three times before a final -1; case 21 has the same seven rows
         // under PRO instead of MIL.
         case 7:
            this.nameRes = R.string.canadian_rcmp_tssit_ops_ii;
            this.descriptionRes = R.string.canadian_rcmp_tssit_ops_ii_desc;
            this.cycles = 7;
            this.algorithm = WipeAlgorithm.CANADIAN_RCMP_TSSIT_OPS_II;
            this.edition = mil;
            this.pattern = new int[][]{{0}, {255}, {0}, {255}, {0}, {255}, {-1}};
            break;
         // The first two rows, 246 and 9, are used by no other case; three of the seven rows are
         // -1.
         case 8:
            this.nameRes = R.string.dodECE;
            this.descriptionRes = R.string.dodECE_desc;
            this.cycles = 7;
            this.algorithm = WipeAlgorithm.DoD5220_22_ECE;
            this.edition = Edition.ENT;
            this.pattern = new int[][]{{246}, {9}, {-1}, {0}, {255}, {-1}, {-1}};
            break;
         // Uses 85 then 170 before -1; case 10 puts 255 first and swaps the two.
         case 9:
            this.nameRes = R.string.dodME;
            this.descriptionRes = R.string.dodME_desc;
            this.cycles = 3;
            this.algorithm = WipeAlgorithm.DoD5220_22_ME;
            this.edition = pro;
            this.pattern = new int[][]{{85}, {170}, {-1}};
            break;
         case 10:
            this.nameRes = R.string.dodSSD;
            this.descriptionRes = R.string.dodSSD_desc;
            this.cycles = 4;
            this.algorithm = WipeAlgorithm.DoD5220_22_SSD;
            this.edition = pro;
            this.pattern = new int[][]{{255}, {170}, {85}, {-1}};
            break;
         // Only the second of the two rows is -1.
         case 11:
            this.nameRes = R.string.gost_r_50739_95;
            this.descriptionRes = R.string.gost_r_50739_95_desc;
            this.cycles = 2;
            this.algorithm = WipeAlgorithm.GOST_R_50739_95;
            this.edition = mil;
            this.pattern = new int[][]{{0}, {-1}};
            break;
         // Each three-value row is the previous one rotated left by one, so 146, 73, 36 becomes
         // 73, 36, 146 and then 36, 146, 73; the group starting 109, 182, 219 rotates the same
         // way.
         case 12:
            this.nameRes = R.string.gutmann;
            this.descriptionRes = R.string.gutmann_desc;
            this.cycles = 35;
            this.algorithm = WipeAlgorithm.Gutmann;
            this.edition = pro;
            // 35 rows: 4 random + 2 + 3 + 16 (0x00 to 0xFF in steps of 0x11) + 3 + 3 + 4 random = 35,
            // matching cycles.
            this.pattern = new int[][]{{-1}, {-1}, {-1}, {-1}, {85}, {170}, {146, 73, 36}, {73, 36, 146}, {36, 146, 73}, {0}, {17}, {34}, {51}, {68}, {85}, {102}, {119}, {136}, {153}, {170}, {187}, {204}, {221}, {238}, {255}, {146, 73, 36}, {73, 36, 146}, {36, 146, 73}, {109, 182, 219}, {182, 219, 109}, {219, 109, 182}, {-1}, {-1}, {-1}, {-1}};
            break;
         case 13:
            this.nameRes = R.string.hmg;
            this.descriptionRes = R.string.hmg_desc;
            this.cycles = 3;
            this.algorithm = WipeAlgorithm.HMG_InfoSec_No5;
            this.edition = pro;
            this.pattern = new int[][]{{0}, {255}, {-1}};
            break;
         case 14:
            this.nameRes = R.string.ism;
            this.descriptionRes = R.string.ism_desc;
            this.cycles = 1;
            this.algorithm = WipeAlgorithm.ISM_6292;
            this.edition = Edition.ENT;
            this.pattern = new int[][]{{-1}};
            break;
         // Unlike every other row, whose values are -1 or 0 to 255, the middle row holds a
         // full-width int; case 16 has the same layout with a different middle value.
         case 15:
            this.nameRes = R.string.navso_mfm;
            this.descriptionRes = R.string.navso_mfm_desc;
            this.cycles = 3;
            this.algorithm = WipeAlgorithm.NAVSO_MFM;
            this.edition = pro;
            this.pattern = new int[][]{{-1}, {-1073741825}, {-1}};
            break;
         case 16:
            this.nameRes = R.string.navso_rll;
            this.descriptionRes = R.string.navso_rll_desc;
            this.cycles = 3;
            this.algorithm = WipeAlgorithm.NAVSO_RLL;
            this.edition = pro;
            this.pattern = new int[][]{{-1}, {671088639}, {-1}};
            break;
         case 17:
            this.nameRes = R.string.ncsc_tg_025;
            this.descriptionRes = R.string.ncsc_tg_025_desc;
            this.cycles = 3;
            this.algorithm = WipeAlgorithm.NCSC_TG_025;
            this.edition = mil;
            this.pattern = new int[][]{{0}, {255}, {-1}};
            break;
         case 18:
            this.nameRes = R.string.nist800;
            this.descriptionRes = R.string.nist800_desc;
            this.cycles = 3;
            this.algorithm = WipeAlgorithm.NIST_SP_800_88;
            this.edition = pro;
            this.pattern = new int[][]{{-1}, {0}, {255}};
            break;
         // -1 first, then 0 and 255; case 25 has the same three rows, also under PRO.
         case 19:
            this.nameRes = R.string.nist800_rev1;
            this.descriptionRes = R.string.nist800_rev1_desc;
            this.cycles = 1;
            this.algorithm = WipeAlgorithm.NIST_SP_800_88_REV1;
            this.edition = pro;
            this.pattern = new int[][]{{0}};
            break;
         // A single -1 row, as in cases 14 and 24; the three differ only in edition, algorithm and
         // resources.
         case 20:
            this.nameRes = R.string.nzsit_402;
            this.descriptionRes = R.string.nzsit_402_desc;
            this.cycles = 1;
            this.algorithm = WipeAlgorithm.NZSIT_402;
            this.edition = mil;
            this.pattern = new int[][]{{-1}};
            break;
         case 21:
            this.nameRes = R.string.nato;
            this.descriptionRes = R.string.nato_desc;
            this.cycles = 7;
            this.algorithm = WipeAlgorithm.NATO;
            this.edition = pro;
            this.pattern = new int[][]{{0}, {255}, {0}, {255}, {0}, {255}, {-1}};
            break;
         // Fifty rows, matching cycles: -1 rows around three repeats of 53, 202, -1, then four 0
         // rows, then 85 and 170, rotating three-value groups as in case 12 and a rising run of
         // single values up to 255. It closes with 0, 0, 0, -1.
         case 22:
            this.nameRes = R.string.renneza;
            this.descriptionRes = R.string.renneza_desc;
            this.cycles = 50;
            this.algorithm = WipeAlgorithm.Renneza07;
            this.edition = pro;
            this.pattern = new int[][]{{-1}, {-1}, {-1}, {-1}, {53}, {202}, {-1}, {53}, {202}, {-1}, {53}, {202}, {-1}, {-1}, {-1}, {-1}, {0}, {0}, {0}, {0}, {85}, {170}, {146, 73, 36}, {73, 36, 146}, {36, 146, 73}, {0}, {17}, {34}, {51}, {68}, {85}, {102}, {119}, {153}, {170}, {187}, {204}, {221}, {238}, {255}, {146, 73, 36}, {73, 36, 146}, {36, 146, 73}, {109, 182, 219}, {182, 219, 109}, {219, 109, 182}, {0}, {0}, {0}, {-1}};
            break;
         // Four rows, one of which is the 146, 73, 36 group also used by cases 12 and 22.
         case 23:
            this.nameRes = R.string.renneza2017;
            this.descriptionRes = R.string.renneza2017_desc;
            this.cycles = 4;
            this.algorithm = WipeAlgorithm.Renneza17;
            this.edition = pro;
            this.pattern = new int[][]{{255}, {170}, {146, 73, 36}, {-1}};
            break;
         case 24:
            this.nameRes = R.string.zufall;
            this.descriptionRes = R.string.zufall_desc;
            this.cycles = 1;
            this.algorithm = WipeAlgorithm.Zufall;
            this.edition = std;
            this.pattern = new int[][]{{-1}};
            break;
         case 25:
            this.nameRes = R.string.usar;
            this.descriptionRes = R.string.usar_desc;
            this.cycles = 3;
            this.algorithm = WipeAlgorithm.USAR380_19;
            this.edition = pro;
            this.pattern = new int[][]{{-1}, {0}, {255}};
            break;
         // Reached for 0, negatives and anything above 25: a single pass of 0 under STD.
         default:
            this.nameRes = R.string.nuller2;
            this.descriptionRes = R.string.nuller2_desc;
            this.cycles = 1;
            this.algorithm = WipeAlgorithm.N0x00;
            this.edition = std;
            this.pattern = new int[][]{{0}};
      }

   }
}
