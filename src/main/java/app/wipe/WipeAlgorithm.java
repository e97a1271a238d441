/*
 * Enumerates the selectable wipe algorithms, each tied to the Android string resource that labels
 * it.
 */
package app.wipe;

import com.projectstar.ishredder.android.standard.R;

public enum WipeAlgorithm
{
	/**
	 * Declaration order fixes ordinal() and the values() order, and Gson writes these constants by
	 * name by default, so renaming one changes how WipeOption.algorithm is stored under "mValue".
	 */
	N0xFF( R.string.nuller ), N0x00( R.string.nuller2 ), Zufall( R.string.zufall ), ISM_6292( R.string.ism ),

	N0xFFandN0x00( R.string.nuller3 ), AFSSI_5020( R.string.afssi ),

	NAVSO_MFM( R.string.navso_mfm ), NAVSO_RLL( R.string.navso_rll ), CSEC_ITSG06( R.string.csec_itsg06 ),

	DoD5220_22_ME( R.string.dodME ), BSI_2011_VS( R.string.bsi_2011_vs ), USAR380_19( R.string.usar ),

	HMG_InfoSec_No5( R.string.hmg ), DoD5220_22_SSD( R.string.dodSSD ), DoD5220_22_ECE( R.string.dodECE ),

	NATO( R.string.nato ), NCSC_TG_025( R.string.ncsc_tg_025 ), BSI_TL_03423( R.string.bsiTL ),

	Bruce_Schneier( R.string.bruce_schneier ), NZSIT_402( R.string.nzsit_402 ),

	Gutmann( R.string.gutmann ), Renneza17( R.string.renneza2017 ), Renneza07( R.string.renneza ),

	GOST_R_50739_95( R.string.gost_r_50739_95 ), CANADIAN_RCMP_TSSIT_OPS_II( R.string.canadian_rcmp_tssit_ops_ii ),

	NIST_SP_800_88( R.string.nist800 ), NIST_SP_800_88_REV1( R.string.nist800_rev1 );

	/**
	 * An R.string resource id, not the label text itself.
	 */
	public final int labelRes;

	WipeAlgorithm( int labelRes )
	{
		this.labelRes = labelRes;
	}
}
