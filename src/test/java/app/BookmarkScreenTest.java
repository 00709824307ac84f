/*
 * Adds entries to the shared BookmarkStore or CodeBookmarkStore singletons, opens the screen
 * listing them and drives it by keys, commands or onConfirm. Entries from earlier tests stay in
 * the stores, so each test picks items by their position from the end of the list.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import sama.framework.app.Headless;
import unnamed.BookmarkStore;
import unnamed.CodeBookmarkStore;
import unnamed.Entry;
import unnamed.LoadingScreen;
import unnamed.MenuItem;

public class BookmarkScreenTest {

	@Before
	public void start() throws Exception {
		Headless.start();
		if (MafatihApp.loadingScreen == null) {
			MafatihApp.loadingScreen = new LoadingScreen();
		}
	}

	@Test
	public void openShowsTheBookAtTheBookmarkedChapter() {
		BookmarkStore.getInstance().add("ad/ad", 2, "c");
		BookmarkScreen bookmarks = new BookmarkScreen(MafatihApp.loadingScreen);
		bookmarks.onShow();
		// The bookmark added above is the last item, whatever earlier tests left before it.
		bookmarks.itemList.setIndex(bookmarks.itemList.getItemCount() - 1);
		bookmarks.handleKey(-5, false);
		BookScreen book = (BookScreen) Headless.shown();
		assertEquals("ad/ad", BookScreen.getContentId());
		assertEquals(2, book.getCurrentPage());
		book.handleCommand(new MenuItem(3, null));
		book.handleCommand(new MenuItem(1, null));
		assertTrue(((BookmarkScreen) Headless.shown()).itemList.isActive());
	}

	@Test
	public void downInSelectModeMovesTheSelectedBookmarkAndFireLeavesTheMode() {
		BookmarkStore.getInstance().add("zi/zi", 1, "d");
		BookmarkStore.getInstance().add("ad/ad", 0, "e");
		BookmarkScreen bookmarks = new BookmarkScreen(MafatihApp.loadingScreen);
		bookmarks.onShow();
		int last = bookmarks.itemList.getItemCount() - 1;
		bookmarks.itemList.setIndex(last - 1);
		// Command 3 puts the list in select mode, so the down key moves the bookmark itself rather
		// than the selection.
		bookmarks.handleCommand(new MenuItem(3, null));
		bookmarks.handleKey(-2, false);
		assertEquals(last, bookmarks.itemList.currentIndex);
		// The order is read through a new BookmarkStore instance rather than the list, so the move
		// must have reached the store's entries.
		assertEquals("zi/zi", ((Entry) new BookmarkStore().getBookmarks().elementAt(last)).contentId);
		// The first fire leaves select mode and the second opens the selected bookmark, now zi/zi.
		bookmarks.handleKey(-5, false);
		bookmarks.handleKey(-5, false);
		assertEquals("zi/zi", BookScreen.getContentId());
	}

	@Test
	public void deletingALineLeavesTheOtherLinesListed() {
		BookScreen book = new BookScreen(MainMenuScreen.getInstance(), MafatihApp.loadingScreen, "am/am", -1);
		book.onShow();
		CodeBookmarkStore.getInstance().add("am/am", book.getCurrentPage(), 3);
		CodeBookmarkStore.getInstance().add("am/am", book.getCurrentPage(), 7);
		VerseListScreen lines = new VerseListScreen(MafatihApp.loadingScreen, book, null);
		lines.onShow();
		int count = lines.itemList.getItemCount();
		// Both line bookmarks are on the book's current chapter, and confirming deletes one, so
		// the count drops by exactly one.
		lines.onConfirm();
		assertEquals(count - 1, lines.itemList.getItemCount());
	}
}
