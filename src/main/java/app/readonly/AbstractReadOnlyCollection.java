/*
 * Base class for a read-only Collection. Subclasses give the element count through count(), and
 * size() returns it. contains, containsAll, toArray and toString all walk iterator(). add, addAll,
 * clear, remove, removeAll and retainAll are final and always throw UnsupportedOperationException.
 */
package app.readonly;

import java.util.Collection;
import java.util.Iterator;

import support.Equality;

/**
 * Base of the read-only collections: subclasses supply count() and iterator(); every mutating
 * method throws UnsupportedOperationException.
 */
public abstract class AbstractReadOnlyCollection implements Collection
{
	public abstract int count();

	@Override
	public final int size()
	{
		return count();
	}

	@Override
	public boolean isEmpty()
	{
		return size() == 0;
	}

	@Override
	public boolean contains( Object element )
	{
		// Linear scan that compares each item with Equality.areEqual and stops at the first match.
		for( Object item : this )
		{
			if( Equality.areEqual( item, element ) )
				return true;
		}
		return false;
	}

	@Override
	public boolean containsAll( Collection elements )
	{
		// An empty argument collection gives true.
		for( Object element : elements )
		{
			if( !contains( element ) )
				return false;
		}
		return true;
	}

	@Override
	public Object[] toArray()
	{
		Object[] array = new Object[ size() ];
		int index = 0;
		for( Object item : this )
			array[ index++ ] = item;
		return array;
	}

	@Override
	public Object[] toArray( Object[] array )
	{
		int size = size();
		// An array that is too small is replaced by a new one of the same component type and exact
		// size, built by reflection.
		if( array.length < size )
			array = (Object[]) java.lang.reflect.Array.newInstance( array.getClass().getComponentType(), size );
		Iterator iterator = iterator();
		for( int i = 0; i < size; i++ )
			array[ i ] = iterator.next();
		// A larger array gets null just after the last item and keeps its other slots: an array of
		// length 5 with 3 items has slots 0 to 2 filled, slot 3 set to null and slot 4 left as it
		// was.
		if( array.length > size )
			array[ size ] = null;
		return array;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder( "[" );
		boolean first = true;
		for( Object item : this )
		{
			if( !first )
				builder.append( ", " );
			// An item that is the collection itself prints as a marker instead of calling toString
			// on itself again.
			builder.append( item == this ? "(this Collection)" : String.valueOf( item ) );
			first = false;
		}
		return builder.append( ']' ).toString();
	}

	@Override
	public final boolean add( Object element )
	{
		throw new UnsupportedOperationException( "Operation is not supported for read-only collection" );
	}

	@Override
	public final boolean addAll( Collection elements )
	{
		throw new UnsupportedOperationException( "Operation is not supported for read-only collection" );
	}

	@Override
	public final void clear()
	{
		throw new UnsupportedOperationException( "Operation is not supported for read-only collection" );
	}

	@Override
	public final boolean remove( Object element )
	{
		throw new UnsupportedOperationException( "Operation is not supported for read-only collection" );
	}

	@Override
	public final boolean removeAll( Collection elements )
	{
		throw new UnsupportedOperationException( "Operation is not supported for read-only collection" );
	}

	@Override
	public final boolean retainAll( Collection elements )
	{
		throw new UnsupportedOperationException( "Operation is not supported for read-only collection" );
	}
}
