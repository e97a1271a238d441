/*
 * Abstract list base that routes the final size() to count() and remove(int) to removeAt(int), so
 * subclasses implement those two and get().
 */
package app.readonly;

import java.util.AbstractList;
import java.util.List;

public abstract class IndexedListBase extends AbstractList implements List
{
	public IndexedListBase()
	{

	}

	@Override
	public final Object remove( int index )
	{
		return removeAt( index );
	}

	@Override
	public final int size()
	{
		return count();
	}

	public abstract int count();

	public abstract Object removeAt( int index );

	public IndexedListBase( int i )
	{

	}
}
