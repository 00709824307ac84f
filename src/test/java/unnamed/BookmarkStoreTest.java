/*
 * Checks that both bookmark stores save every change in the record store, by reading the bookmarks
 * back through a fresh store instance after each step. Headless.start runs before each test and
 * installs a new in-memory record store, so each test begins with no saved bookmarks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import sama.framework.app.Headless;

public class BookmarkStoreTest {

	@Before
	public void start() throws Exception {
		Headless.start();
	}

	/**
	 * Joins each entry as its contentId, then its position, then a space, so "ad/ad" at 1 reads
	 * "ad/ad1 ".
	 */
	private static String order(Vector entries) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < entries.size(); i++) {
			s.append(((Entry) entries.elementAt(i)).contentId).append(((Entry) entries.elementAt(i)).position).append(' ');
		}
		return s.toString();
	}

	@Test
	public void chaptersAreKeptOnceInTheirOrderAcrossReloads() {
		BookmarkStore store = new BookmarkStore();
		assertEquals("", order(store.getBookmarks()));
		store.add("ad/ad", 1, "a");
		store.add("am/am", 0, "b");
		// Adding the same chapter again must not make a second entry, as the check below lists it
		// once.
		store.add("ad/ad", 1, "a");
		store.moveUp(1);
		// A new store reads from the record store, so this proves the order was saved and not only
		// held in memory.
		assertEquals("am/am0 ad/ad1 ", order(new BookmarkStore().getBookmarks()));
		// moveDown(0) turns "am/am, ad/ad" back into "ad/ad, am/am", so remove(0) drops ad/ad and
		// leaves am/am.
		store.moveDown(0);
		store.remove(0);
		assertEquals("am/am0 ", order(new BookmarkStore().getBookmarks()));
	}

	@Test
	public void linesAreKeptSortedOncePerChapterAcrossReloads() {
		CodeBookmarkStore store = new CodeBookmarkStore();
		// An unseen chapter yields an empty position list rather than null.
		assertEquals(0, store.findOrCreate("ad/ad", 1).positions.size());
		store.add("ad/ad", 1, 9);
		store.add("ad/ad", 1, 4);
		// The second 9 is dropped and 4 sorts before 9 although added after it, giving "[4, 9]".
		store.add("ad/ad", 1, 9);
		// Position 5 goes to chapter 2, kept apart from chapter 1 of the same content.
		store.add("ad/ad", 2, 5);
		assertEquals("[4, 9]", new CodeBookmarkStore().findOrCreate("ad/ad", 1).positions.toString());
		store.remove("ad/ad", 1, 4);
		CodeBookmarkStore read = new CodeBookmarkStore();
		assertEquals("[9]", read.findOrCreate("ad/ad", 1).positions.toString());
		assertEquals("[5]", read.findOrCreate("ad/ad", 2).positions.toString());
	}
}
