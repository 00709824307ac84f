package app;

/**
 * Holds a count and a stack of positions; the activity argument is not stored.
 */
final class Bookmark {

	public int count;
	public int[] values;

	public Bookmark(SearchScreen activity, int count, int[] stack) {
		this.count = count;
		this.values = stack;
	}
}
