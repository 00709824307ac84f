package app;

/**
 * One search hit: the chapter it is in and its range in that chapter's text; the screen argument
 * is not stored.
 */
final class SearchHit {

	public int chapter;
	public int[] range;

	public SearchHit(SearchScreen screen, int chapter, int[] range) {
		this.chapter = chapter;
		// The range array is stored by reference, not copied.
		this.range = range;
	}
}
