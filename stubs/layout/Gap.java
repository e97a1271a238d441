package layout;

/**
 * Stand-in for RecyclerView's full-span item of the staggered grid's span lookup: the adapter
 * position it stands at.
 */
public final class Gap {
    public int position;
}
