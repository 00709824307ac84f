/*
 * Drives the book, section and reader screens headlessly by key presses and checks what they show.
 * The keys helper shows a screen if it is not already shown and sends each key. After any key that
 * changes the shown screen, it sends the rest to the new one, so a single call can walk from a
 * chapter list into its reader. setUp creates the shared LoadingScreen, which book and
 * ChapterScreen take as their host.
 */
package app;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Before;
import org.junit.Test;

import sama.framework.app.Headless;
import unnamed.BaseScreen;
import unnamed.ComponentScreen;
import unnamed.DarkRenderer;
import unnamed.ItemListView;
import unnamed.LoadingScreen;
import unnamed.Rect;

public class BookReadingTest {

	@Before
	public void setUp() throws Exception {
		Headless.start();
		// The loading screen lives in a static field across tests, so only the first test to run
		// creates it.
		if (MafatihApp.loadingScreen == null) {
			MafatihApp.loadingScreen = new LoadingScreen();
		}
	}

	/** Shows screen, presses keys on the screen shown from there and returns the one shown then. */
	private static BaseScreen keys(BaseScreen screen, int[] codes) {
		// A screen already shown, such as a reader passed back in from an earlier call, is not
		// shown again.
		if (Headless.shown() != screen) {
			screen.onShow();
		}
		for (int i = 0; i < codes.length; i++) {
			Object before = Headless.shown();
			screen.handleKey(codes[i], false);
			// The check is against the screen shown before this key, so only a change caused by
			// this key redirects the later keys.
			if (Headless.shown() != before) {
				screen = (BaseScreen) Headless.shown();
			}
		}
		return screen;
	}

	private static BookScreen book(String id) {
		return new BookScreen(MainMenuScreen.getInstance(), MafatihApp.loadingScreen, id, -1);
	}

	@Test
	public void fireOnAChapterShowsItsFirstPage() throws Exception {
		BookScreen books = book("q/qr");
		LevelScreen reader = (LevelScreen) keys(books, new int[] {-2, -5});
		// The expected text is the chapter resource's first length-prefixed UTF string, so
		// readContent must return that whole string.
		DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/c/q/qr" + books.getCurrentPage() + ".c"));
		assertEquals(in.readUTF(), books.readContent().toString());
		// A full first page from the top of a text longer than a page.
		assertEquals(1, reader.pagedList.getItemCount());
		// Page count equal to visibleCount means the first page is full, as the text is longer
		// than a page.
		assertEquals(reader.pagedList.visibleCount, reader.pagedList.getPageCount());
		keys(reader, new int[] {-2});
		assertEquals(2, reader.pagedList.getItemCount());
	}

	@Test
	public void bookAndSectionListsComeBackWhereTheyWereLeft() throws Exception {
		keys(book("am/am"), new int[] {-2, -2, -5, -6});
		assertEquals(2, ((ComponentScreen) keys(book("am/am"), new int[0])).itemList.getSelected().index);

		// The third section of zi/zi starts at chapter index 2.
		BookScreen books = (BookScreen) keys(new ChapterScreen(MafatihApp.loadingScreen, "zi/zi"), new int[] {-2, -2, -5});
		assertEquals(2, books.getCurrentPage());
		assertEquals(2, ((ComponentScreen) keys(new ChapterScreen(MafatihApp.loadingScreen, "zi/zi"), new int[0])).itemList.getSelected().index);
	}

	@Test
	public void aSectionIndexWithALowByteOver127IsReadUnsigned() {
		// /c/t/t.s (test data) holds one section: index 200, bytes C8 00
		ItemListView list = new ItemListView(MafatihApp.loadingScreen.skin.getGraphics(), new Rect(0, 0, 240, 200),
				DarkRenderer.getInstance(), MafatihApp.loadingScreen.skin, MafatihApp.loadingScreen.selectionSkin, MafatihApp.loadingScreen.scrollSkin);
		new ChapterScreen(MafatihApp.loadingScreen, "t/t").buildList(list);
		list.setIndex(0);
		assertEquals(200, list.getSelected().index);
		assertEquals("201- x", list.getSelected().name);
	}

	@Test
	public void goingToAPageAboveZeroMovesTheReaderAndZeroOrBackDoNot() throws Exception {
		LevelScreen reader = (LevelScreen) keys(book("mo/mo"), new int[] {-5, -2, -2, -2});
		int[] options = {-7, -2, -2, -5};
		// The options sequence opens a screen that takes digit key 50, '2', and -7 then confirms
		// it, so the reader moves to a second item.
		keys(keys(reader, options), new int[] {50, -7});
		assertEquals(2, reader.pagedList.getItemCount());
		keys(reader, new int[] {-2, -2});
		// After two more downs the reader holds 4 items; going to '0', or typing '3' and leaving
		// with back, must leave that count unchanged.
		keys(keys(reader, options), new int[] {48, -7});
		assertEquals(4, reader.pagedList.getItemCount());
		keys(keys(reader, options), new int[] {51, -6});
		assertEquals(4, reader.pagedList.getItemCount());
	}
}
