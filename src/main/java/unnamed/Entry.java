package unnamed;

/**
 * One saved bookmark of a BookmarkStore: the content id, the position (the chapter id) and the
 * title (the text shown in the bookmark list). The store argument is the owning store; it is not
 * kept.
 */
public final class Entry {

	public String contentId;
	public int position;
	public String title;
	
	public Entry(BookmarkStore store, String contentId, int position, String title) {
		// The values are kept as given; null ids or titles are not checked.
		this.contentId = contentId;
		this.position = position;
		this.title = title;
	}
}
