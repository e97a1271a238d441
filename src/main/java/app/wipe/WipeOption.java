package app.wipe;

import java.util.Objects;

import serialization.FieldAlias;

public class WipeOption
{
	@FieldAlias("mName")
	public int nameRes;

	@FieldAlias("mDescription")
	public int descriptionRes;

	@FieldAlias("mCycles")
	public int cycles;

	@FieldAlias("mPattern")
	public int[][] pattern;

	@FieldAlias("mValue")
	public WipeAlgorithm algorithm;

	@FieldAlias("mVersion")
	public Edition edition;

	public int index;

	/** What the option erases at the moment: 1 files, 2 free space (set by the erase run). */
	public int mode;

	public WipeOption()
	{

	}

	public void reset()
	{

	}

	public void setCycles( int cycles )
	{

	}

	/**
	 * Equality and hashing look only at algorithm, so options differing in cycles, pattern or
	 * edition still compare equal.
	 */
	@Override
	public final boolean equals( Object obj )
	{
		if( this == obj )
			return true;
		if( obj == null || getClass() != obj.getClass() )
			return false;

		WipeOption that = (WipeOption) obj;
		return algorithm == that.algorithm;
	}

	@Override
	public final int hashCode()
	{
		return Objects.hash( algorithm );
	}

	public WipeOption( int i )
	{

	}
}
