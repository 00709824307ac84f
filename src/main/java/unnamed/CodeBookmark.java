package unnamed;

import java.util.Vector;

/**
 * The saved line positions of one chapter in a CodeBookmarkStore: the content name, the section
 * (chapter id) and the positions, a Vector of Integer kept sorted by the store. The store
 * argument is the owning store; it is not kept.
 */
public final class CodeBookmark {

	public String name;
	public int section;
	public Vector positions = new Vector();
	
	/**
	 * name and section identify the chapter; positions starts empty.
	 */
	public CodeBookmark(CodeBookmarkStore store, String name, int section) {
		this.name = name;
		this.section = section;
	}
}
