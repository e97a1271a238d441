/*
 * Builds, at class load, a fixed table of 27 preset wipe options. Of these, 26 are WipeStandard
 * instances chosen by an int argument, and one BSI 2011 VS preset is assembled field by field as a
 * PrngWipeMethod.
 */
package app.wipe;

import com.projectstar.ishredder.android.standard.R;

import wipe.PrngWipeMethod;
import wipe.WipeStandard;

public abstract class WipePresets
{
	/**
	 * The order of this array does not follow the int passed to each WipeStandard.
	 */
	public static final WipeOption[] presets = {
			//@formatter:off
			new WipeStandard( 2 ),
			new WipeStandard( 0 ),
			new WipeStandard( 24 ),
			new WipeStandard( 19 ),
			new WipeStandard( 20 ),
			new WipeStandard( 14 ),
			new WipeStandard( 1 ),
			new WipeStandard( 11 ),
			new WipeStandard( 18 ),
			new WipeStandard( 3 ),
			new WipeStandard( 15 ),
			new WipeStandard( 16 ),
			new WipeStandard( 6 ),
			new WipeStandard( 9 ),
			new WipeStandard( 25 ),
			new WipeStandard( 17 ),
			new WipeStandard( 13 ),
			new WipeStandard( 10 ),
			new WipeStandard( 23 ),
			createBsi2011Vs(),
			new WipeStandard( 8 ),
			new WipeStandard( 5 ),
			new WipeStandard( 21 ),
			new WipeStandard( 7 ),
			new WipeStandard( 4 ),
			new WipeStandard( 12 ),
			new WipeStandard( 22 ),
			//@formatter:on
	};

	private static WipeOption createBsi2011Vs()
	{
		PrngWipeMethod method = new PrngWipeMethod();
		method.leftover = 0;
		method.buffer = null;
		method.seed = null;
		method.nameRes = R.string.bsi_2011_vs;
		method.descriptionRes = R.string.bsi_2011_vs_desc;
		// cycles is 5 and the pattern below has five rows to match.
		method.cycles = 5;
		method.algorithm = WipeAlgorithm.BSI_2011_VS;
		// MIL has level 2, the same as ENT, and prints under its own name.
		method.edition = Edition.MIL;
		method.pattern = new int[][] { { -1 }, { -1 }, { 0x00 }, { 0xFF }, { 0x00 } };
		return method;
	}
}
