/*
 * Edition tiers with a numeric level; ENT and MIL share level 2, and ENT prints as "MIL".
 */
package app.wipe;

public enum Edition
{
	STD( 0 ), PRO( 1 ), ENT( 2 ), MIL( 2 );

	public final int level;

	Edition( int level )
	{
		this.level = level;
	}

	@Override
	public final String toString()
	{
		return this == ENT ? MIL.toString() : super.toString();
	}
}
