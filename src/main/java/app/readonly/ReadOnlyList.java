/*
 * A List base that rejects index-based add, addAll, remove and set with
 * UnsupportedOperationException, while giving value-based equals, hashCode and searches built on
 * iteration. Subclasses supply the elements. Plain iteration goes through MultiIterator and
 * positional iteration through ReadOnlyListIterator, and equals, hashCode and the searches all
 * rely on them.
 */
package app.readonly;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import support.Equality;
import support.MultiIterator;

public abstract class ReadOnlyList extends AbstractReadOnlyCollection implements List
{
	@Override
	public final void add( int index, Object element )
	{
		throw new UnsupportedOperationException( "Operation is not supported for read-only collection" );
	}

	@Override
	public final boolean addAll( int index, Collection elements )
	{
		throw new UnsupportedOperationException( "Operation is not supported for read-only collection" );
	}

	@Override
	public final boolean equals( Object obj )
	{
		if( obj == this )
		{
			return true;
		}
		// A List of a different size is rejected up front, so the loop below can call that.next()
		// without checking it, since both iterators run out together.
		if( !( obj instanceof List ) || size() != ( (Collection) obj ).size() )
			return false;
		Iterator that = ( (Collection) obj ).iterator();
		Iterator ownIterator = iterator();
		// Elements are compared pairwise with Equality.areEqual; the loop returns true once this
		// list is exhausted and false at the first mismatching pair.
		do
		{
			if( !ownIterator.hasNext() )
				return true;
		} while( Equality.areEqual( ownIterator.next(), that.next() ) );
		return false;
	}

	@Override
	public final int hashCode()
	{
		int result = 1;
		for( Object element : this )
		{
			// This is the 31-based fold that List.hashCode specifies, so equal lists hash alike;
			// for [null, x] the result is (1*31+0)*31+x.hashCode().
			result = result * 31 + ( element == null ? 0 : element.hashCode() );
		}
		return result;
	}

	@Override
	public int indexOf( Object element )
	{
		int index = 0;
		for( Object item : this )
		{
			if( Equality.areEqual( item, element ) )
				return index;
			++index;
		}
		return -1;
	}

	@Override
	public final Iterator iterator()
	{
		return new MultiIterator( 3, this );
	}

	@Override
	public int lastIndexOf( Object element )
	{
		ListIterator iterator = listIterator( size() );
		while( iterator.hasPrevious() )
		{
			// previous() leaves the cursor before the returned element, so nextIndex() is that
			// element's index; in [a, b, a], searching for a returns 2.
			if( Equality.areEqual( iterator.previous(), element ) )
				return iterator.nextIndex();
		}
		return -1;
	}

	@Override
	public final ListIterator listIterator()
	{
		return new ReadOnlyListIterator( this, 0 );
	}

	@Override
	public final Object remove( int index )
	{
		throw new UnsupportedOperationException( "Operation is not supported for read-only collection" );
	}

	@Override
	public final Object set( int index, Object element )
	{
		throw new UnsupportedOperationException( "Operation is not supported for read-only collection" );
	}

	@Override
	public List subList( int fromIndex, int toIndex )
	{
		return new ReadOnlySubList( this, fromIndex, toIndex );
	}

	@Override
	public final ListIterator listIterator( int index )
	{
		return new ReadOnlyListIterator( this, index );
	}
}
