package unnamed;

/**
 * One saved bookmark of a BookmarkStore: the label (the content id), the position (the chapter
 * id) and the value (the text shown in the bookmark list). The store argument is the owning
 * store; it is not kept.
 */
public final class Entry {

	public String label;
	public int position;
	public String value;
	
	public Entry(BookmarkStore store, String label, int position, String value) {
		this.label = label;
		this.position = position;
		this.value = value;
	}
}
