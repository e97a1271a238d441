/*
 * Abstract set base whose final size() reports count(), so subclasses implement count() and
 * iterator().
 */
package app.readonly;

import java.util.AbstractSet;
import java.util.Set;

public abstract class CountedSetBase extends AbstractSet implements Set
{
	public CountedSetBase()
	{

	}

	@Override
	public final int size()
	{
		return count();
	}

	public abstract int count();

	public CountedSetBase( int i )
	{

	}
}
