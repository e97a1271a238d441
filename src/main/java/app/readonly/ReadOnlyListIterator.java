/*
 * Two-way cursor over a ReadOnlyList that reads items through list.get and size, and throws on
 * remove, set and add.
 */
package app.readonly;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * List iterator over a ReadOnlyList, starting before the given index; it cannot change the list.
 */
public final class ReadOnlyListIterator implements ListIterator
{
	public final ReadOnlyList list;
	/**
	 * The cursor sits before element index. next returns get(index) and then moves forward, while
	 * previous moves back first. On a three-item list at index 3, previous returns item 2 and
	 * leaves index at 2.
	 */
	public int index;

	public ReadOnlyListIterator( ReadOnlyList list, int index )
	{
		int size = list.size();
		// An index equal to size is allowed and starts the cursor after the last item.
		if( index < 0 || index > size )
			throw new IndexOutOfBoundsException( "index: " + index + ", size: " + size );
		this.list = list;
		this.index = index;
	}

	@Override
	public final boolean hasNext()
	{
		return index < list.size();
	}

	@Override
	public final Object next()
	{
		if( !hasNext() )
			throw new NoSuchElementException();
		return list.get( index++ );
	}

	@Override
	public final boolean hasPrevious()
	{
		return index > 0;
	}

	@Override
	public final Object previous()
	{
		if( !hasPrevious() )
			throw new NoSuchElementException();
		return list.get( --index );
	}

	@Override
	public final int nextIndex()
	{
		return index;
	}

	@Override
	public final int previousIndex()
	{
		return index - 1;
	}

	@Override
	public final void remove()
	{
		throw new UnsupportedOperationException( "Operation is not supported for read-only collection" );
	}

	@Override
	public final void set( Object element )
	{
		throw new UnsupportedOperationException( "Operation is not supported for read-only collection" );
	}

	@Override
	public final void add( Object element )
	{
		throw new UnsupportedOperationException( "Operation is not supported for read-only collection" );
	}
}
