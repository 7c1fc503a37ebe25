package unnamed;

/**
 * A plain holder for two short values sent together, such as the pairs of a player's point
 * list.
 */
public final class ShortPair {
	public short first;
	public short second;
}
