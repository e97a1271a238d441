/*
 * A fixed window of size elements starting at offset in a source ReadOnlyList; reads are forwarded
 * with the offset added, and no elements are copied.
 */
package app.readonly;

import java.util.List;
import java.util.RandomAccess;

import logging.Logger2;
import util.StringUtils;

public final class ReadOnlySubList extends ReadOnlyList implements RandomAccess
{

	public final int offset, size;
	public final ReadOnlyList source;

	public ReadOnlySubList( ReadOnlyList source, int fromIndex, int toIndex )
	{
		// source is assigned before the range check because that check reads source.count().
		this.source = source;
		this.offset = fromIndex;
		com.bumptech.glide.ListRange.checkSubList( fromIndex, toIndex, this.source.count() );
		this.size = toIndex - fromIndex;
	}

	@Override
	public final int count()
	{
		return size;
	}

	@Override
	public final Object get( int index )
	{
		int size = this.size;
		if( index < 0 || index >= size )
		{
			// An out-of-range index is logged and yields null instead of an exception.
			Logger2.indexError( StringUtils.concat( index, size, "index: ", ", size: " ) );
			return null;
		}
		return source.get( offset + index );
	}

	@Override
	public final List subList( int fromIndex, int toIndex )
	{
		com.bumptech.glide.ListRange.checkSubList( fromIndex, toIndex, size );
		int offset = this.offset;
		// Nested sublists are re-based on the original source, so offset 2 with subList(1, 3)
		// covers source indices 3 to 5, exclusive.
		return new ReadOnlySubList( this.source, offset + fromIndex, offset + toIndex );
	}
}
