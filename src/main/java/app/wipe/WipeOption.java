/*
 * Configuration of one wipe method, with Gson JSON keys mapped to fields through SerializedName,
 * plus index and mode, which keep their own field names.
 */
package app.wipe;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class WipeOption
{
	@SerializedName("mName")
	public int nameRes;

	@SerializedName("mDescription")
	public int descriptionRes;

	@SerializedName("mCycles")
	public int cycles;

	@SerializedName("mPattern")
	public int[][] pattern;

	@SerializedName("mValue")
	public WipeAlgorithm algorithm;

	@SerializedName("mVersion")
	public Edition edition;

	public int index;

	/** What the option erases at the moment: 1 files, 2 free space (set by the erase run). */
	public int mode;

	public WipeOption()
	{

	}

	public void reset()
	{
		mode = 0;
	}

	public void setCycles( int cycles )
	{

	}

	@Override
	public final boolean equals( Object obj )
	{
		if( this == obj )
			return true;
		if( obj == null || getClass() != obj.getClass() )
			return false;

		WipeOption that = (WipeOption) obj;
		// Only algorithm decides equality, so two options with different cycles or patterns but
		// the same algorithm are equal.
		return algorithm == that.algorithm;
	}

	@Override
	public final int hashCode()
	{
		// Hashes the same single field as equals; a null algorithm gives Objects.hash result 31.
		return Objects.hash( algorithm );
	}

	public WipeOption( int i )
	{
		this.index = i;
	}
}
