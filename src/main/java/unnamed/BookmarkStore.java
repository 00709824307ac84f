/*
 * Keeps an ordered list of bookmark entries in a lazily created singleton, reading it from the
 * "_bookmarks" record when constructed and rewriting the whole record after each add, remove or
 * move. getBookmarks hands out the live Vector itself, so changes made through it reach the record
 * only on the next call that saves.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import sama.framework.app.AppUtils;

public final class BookmarkStore {
	
	private static BookmarkStore instance;
	
	private Vector bookmarks = new Vector();
	
	public static BookmarkStore getInstance() {
		if (instance == null) {
			instance = new BookmarkStore();
		}
		return instance;
	}
	
	/**
	 * load runs here, so the list is filled before any caller sees it; if reading fails partway,
	 * the entries read before the failure stay in the list.
	 */
	public BookmarkStore() {
		load();
	}
	
	/**
	 * Adding an entry whose content id and position match an existing one does nothing and does not
	 * save.
	 */
	public final void add(String contentId, int chapter, String title) {
		Entry candidate = new Entry(this, contentId, chapter, title);
		boolean duplicate = false;
		// The duplicate check is a linear scan, so each add costs one pass over the list.
		for (int i = 0; i < this.bookmarks.size(); i++) {
			Entry existing = (Entry) this.bookmarks.elementAt(i);
			if (existing.contentId.equals(candidate.contentId) && existing.position == candidate.position) {
				duplicate = true;
				break;
			}
		}
		
		if (duplicate) {
			return;
		}
		
		this.bookmarks.addElement(candidate);
		save();
	}
	
	/**
	 * A bad index throws from removeElementAt before save runs, so the record stays unchanged.
	 */
	public final void remove(int i) {
		this.bookmarks.removeElementAt(i);
		save();
	}
	
	/**
	 * Record layout: a count, then per entry a content id, an int position and a title. Write
	 * failures are ignored.
	 */
	private void save() {
		try {
			DataOutputStream dos = AppUtils.createOutputStream();
			// The count goes first so load knows how many entries follow; the field order below
			// must match the reads in load.
			dos.writeInt(this.bookmarks.size());
			for (int i = 0; i < this.bookmarks.size(); i++) {
				Entry bookmark = (Entry) this.bookmarks.elementAt(i);
				AppUtils.writeString(dos, bookmark.contentId);
				dos.writeInt(bookmark.position);
				AppUtils.writeString(dos, bookmark.title);
			}
			AppUtils.saveRecord("_bookmarks", dos);
		} catch (Exception ex) {
		}
	}
	
	private void load() {
		try {
			DataInputStream dis = AppUtils.openRecord("_bookmarks");
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				// Java evaluates arguments left to right, so the id, the int and the title are
				// read in the order save wrote them.
				this.bookmarks.addElement(new Entry(this, AppUtils.readString(dis), dis.readInt(), AppUtils.readString(dis)));
			}
			AppUtils.closeStream(dis);
		} catch (Exception ex) {
		}
	}
	
	public final Vector getBookmarks() {
		return this.bookmarks;
	}
	
	/**
	 * Swaps entries n and n + 1, so n must be at most size - 2; for example [A, B, C] with
	 * moveDown(0) becomes [B, A, C].
	 */
	public final void moveDown(final int n) {
		final Entry bookmark = (Entry) this.bookmarks.elementAt(n);
		final Entry bookmark2 = (Entry) this.bookmarks.elementAt(n + 1);
		
		this.bookmarks.setElementAt(bookmark, n + 1);
		this.bookmarks.setElementAt(bookmark2, n);
		
		save();
	}
	
	/**
	 * Swaps entries n and n - 1, so n must be at least 1; for example [A, B, C] with moveUp(2)
	 * becomes [A, C, B].
	 */
	public final void moveUp(final int n) {
		final Entry bookmark = (Entry) this.bookmarks.elementAt(n);
		final Entry bookmark2 = (Entry) this.bookmarks.elementAt(n - 1);

		this.bookmarks.setElementAt(bookmark, n - 1);
		this.bookmarks.setElementAt(bookmark2, n);
		
		save();
	}
}
