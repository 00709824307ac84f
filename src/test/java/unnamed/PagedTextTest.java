/*
 * Tests how text is laid out and drawn. Fonts turn strings into glyph codes, paragraphs break
 * those codes into lines that fit a width, paged lists narrow their paragraphs when a scroll bar
 * shows, and lists scroll only as far as their content. The codes used are -2 for a space, -4 for
 * a line feed honoured only when a paragraph's flag is true, -5 around runs of characters the
 * fonts lack, and values above 200 for overlay marks. Each test calls Headless.start first, and
 * most build a Paragraph or list directly from arrays of glyph 60.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import app.HomeScreen;
import app.MafatihApp;
import sama.framework.app.Application;
import sama.framework.app.Headless;

public class PagedTextTest {

	/** The window's lines as "start-end "; each starts where the one before ended. */
	private static String window(BackedPagedList list) {
		StringBuffer s = new StringBuffer();
		TextLine before = null;
		for (int i = 0; i < list.visibleItems.size(); i++) {
			TextLine l = (TextLine) list.visibleItems.elementAt(i);
			if (before != null)
				assertEquals(before.end, l.start);
			assertTrue(l.end > l.start);
			// Its glyphs fit (a space that ends it may stand out, as nothing is drawn for it)
			TextFont f = ((Paragraph) list.rows.elementAt(0)).font;
			int e = l.end - (l.info.codeAt(l.end - 1) == -2 ? 1 : 0);
			// Text may use the list width less the padding on each side.
			assertTrue(f.measureRange(l.info, l.start, e) <= list.getBounds().width - 2 * PagedList.padding);
			s.append(l.start).append('-').append(l.end).append(' ');
			before = l;
		}
		// visibleCount must match the number of lines actually held.
		assertEquals(list.visibleCount, list.visibleItems.size());
		// The scroll indicator follows the first line shown
		assertEquals(((TextLine) list.visibleItems.firstElement()).start, list.scrollBar.first);
		return s.toString();
	}

	@Test
	public void homePageScrollsLineByLineToItsEndAndBack() throws Exception {
		Headless.start();
		Application.isArabic = true;
		if (MafatihApp.loadingScreen == null)
			MafatihApp.loadingScreen = new LoadingScreen();
		HomeScreen home = new HomeScreen(MafatihApp.loadingScreen);
		home.onShow();
		// Key -5 on the home screen opens a GameScreen, which becomes the shown portlet.
		home.handleKey(-5, false);
		GameScreen page = (GameScreen) Headless.shown();
		BackedPagedList list = page.pagedList;
		assertTrue(window(list).startsWith("0-"));

		Vector windows = new Vector();
		// The do-while records the starting window too, then keeps pressing -2 until handleKey
		// returns false at the bottom.
		do {
			windows.addElement(window(list));
		} while (page.handleKey(-2, false));
		TextLine last = (TextLine) list.visibleItems.lastElement();
		// At the bottom the last visible line ends at the text's full length.
		assertEquals(last.info.length, last.end);
		assertTrue(windows.size() > 3);
		// Each -1 press must restore the window recorded one step earlier, and one more press at
		// the top returns false.
		for (int i = windows.size() - 2; i >= 0; i--) {
			assertTrue(page.handleKey(-1, false));
			assertEquals(windows.elementAt(i), window(list));
		}
		assertFalse(page.handleKey(-1, false));

		// Key -6 leaves the page and shows the home screen again.
		page.handleKey(-6, false);
		assertSame(home, Headless.shown());
	}

	/**
	 * Calls nextLine until it returns null, writing "start-end " for each line.
	 */
	private static String lines(Paragraph p) {
		StringBuffer s = new StringBuffer();
		for (TextLine l; (l = p.nextLine()) != null;)
			s.append(l.start).append('-').append(l.end).append(' ');
		return s.toString();
	}

	@Test
	public void paragraphBreaksAfterTheLastSpaceThatFitsForwardsAndBack() throws Exception {
		Headless.start();
		TextFont f = ArabicFont.getInstance();
		// All test text uses glyph 60, so widths can be counted in multiples of w.
		int w = f.glyphWidth(60);
		assertTrue(w > 0);
		short[] words = {60, 60, 60, -2, 60, 60, 60, -2, 60, 60, 60};
		// With 7w+4, the third word does not fit, so the first line holds two words and the space
		// after them, 0-8, and the last word is 8-11.
		Paragraph p = new Paragraph(0, words, 7 * w + 4, 0, 0, f, true, null);
		assertEquals("0-8 8-11 ", lines(p));
		// After seekEnd, previousLine first returns the line starting at 8, then the line ending
		// at 8, then null at the top.
		p.seekEnd();
		assertEquals(8, p.previousLine().start);
		assertEquals(8, p.previousLine().end);
		assertNull(p.previousLine());

		short[] word = {60, 60, 60, 60, 60, 60, 60, 60, 60, 60};
		// A ten-glyph word with no space is cut every four glyphs to fit 4w: 0-4, 4-8, 8-10.
		assertEquals("0-4 4-8 8-10 ", lines(new Paragraph(0, word, 4 * w, 0, 0, f, true, null)));
		// With the flag true the -4 ends the first line as 0-2; with false the three codes stay on
		// one line, 0-3.
		short[] feed = {60, -4, 60};
		assertEquals("0-2 2-3 ", lines(new Paragraph(0, feed, 9 * w, 0, 0, f, true, null)));
		assertEquals("0-3 ", lines(new Paragraph(0, feed, 9 * w, 0, 0, f, false, null)));
	}

	@Test
	public void everyFontEncodesACodePerCharacterByTheTableRules() throws Exception {
		Headless.start();
		TextFont[] fonts = {ArabicFont.getInstance(), DefaultFont.getInstance(), FallbackFont.getInstance(),
				FontLarge.getInstance(), DarkRenderer.getInstance(), FontFactory.getInstance()};
		for (int i = 0; i < fonts.length; i++) {
			TextFont f = fonts[i];
			// The isolated codes of beh and alef are the bases; every other form is checked as an
			// offset from them.
			short b = f.encode("\u0628")[0], a = f.encode("\u0627")[0];
			// Isolated b, then initial, medial and final forms; a space is -2
			assertArrayEquals(new short[] {(short) (b + 2), (short) (b + 3), (short) (b + 1), -2, b},
					f.encode("\u0628\u0628\u0628 \u0628"));
			// Alef joins only to the letter before it
			assertArrayEquals(new short[] {(short) (b + 2), (short) (a + 1), b}, f.encode("\u0628\u0627\u0628"));
			// A diacritic is an overlay (glyph + 200) and leaves its neighbours joined
			short[] marked = f.encode("\u0628\u064E\u0628");
			// Code 1 is the fatha overlay; minus 200 it names a glyph with width, and the behs on
			// either side stay initial (b+2) and final (b+1).
			assertTrue(marked[1] > 200 && f.glyphWidth(marked[1] - 200) > 0);
			assertEquals(b + 2, marked[0]);
			assertEquals(b + 1, marked[2]);
			// Characters the fonts lack go between -5 markers; a space ends the run
			assertArrayEquals(new short[] {-5, 'x', 'y', -5, -2, -5, 'z', -5, b}, f.encode("xy z\u0628"));
		}
	}

	@Test
	public void everyParagraphNarrowsWhenTheBarAppears() throws Exception {
		Headless.start();
		if (MafatihApp.loadingScreen == null)
			MafatihApp.loadingScreen = new LoadingScreen();
		TextFont f = ArabicFont.getInstance();
		// The bounds add padding on both sides, so each paragraph gets exactly four glyph widths
		// before any bar.
		int inner = 4 * f.glyphWidth(60);
		// At four glyphs a line, the 200-glyph first row needs at least 50 lines against a
		// 100-pixel height.
		short[] longWord = new short[200], word = new short[10];
		for (int i = 0; i < longWord.length; i++)
			longWord[i] = (short) 60;
		System.arraycopy(longWord, 0, word, 0, word.length);
		Graphics g = MafatihApp.loadingScreen.skin.getGraphics();
		Rect bounds = new Rect(0, 0, inner + 2 * PagedList.padding, 100);
		BackedPagedList backed = new BackedPagedList(g, new Rect(bounds), longWord, f, 1, true, MafatihApp.loadingScreen.skin);
		backed.setMode(1);
		PagedList[] lists = {new PagedList(g, new Rect(bounds), longWord, f, 1, true), backed};
		// Pairs each list with its bar width: PagedList with ScrollIndicator, the backed list with
		// SideScroller.
		int[] bars = {ScrollIndicator.barWidth, SideScroller.barWidth};
		for (int i = 0; i < lists.length; i++) {
			lists[i].addRow(word, f, 1);
			lists[i].initLayout();
			Paragraph second = (Paragraph) lists[i].rows.elementAt(1);
			// rewind lets lines read the second row from its start; it must break as a paragraph
			// of width inner less the bar would.
			second.rewind();
			assertEquals(lines(new Paragraph(1, word, inner - bars[i], 0, 0, f, true, null)), lines(second));
		}
	}

	@Test
	public void aRunOfPlainCharactersDrawsTheSameFromCodesAndFromAParagraph() throws Exception {
		Headless.start();
		TextFont f = ArabicFont.getInstance();
		// The -5 markers make a, b and c a plain-character run.
		short[] run = {-5, 'a', 'b', 'c', -5};
		Image fromCodes = Image.createImage(60, 30), fromParagraph = Image.createImage(60, 30);
		f.drawSequence(fromCodes.getGraphics(), 5, 50, run);
		f.drawRange(fromParagraph.getGraphics(), 5, 50, new CodeSource(0, run), 0, run.length);
		// Both 60 by 30 images are read pixel by pixel and must match exactly.
		int[] a = new int[60 * 30], b = new int[60 * 30];
		fromCodes.getRGB(a, 0, 60, 0, 0, 60, 30);
		fromParagraph.getRGB(b, 0, 60, 0, 0, 60, 30);
		assertArrayEquals(b, a);
	}

	/**
	 * The timeout fails the test if scrolling past the end never stops.
	 */
	@Test(timeout = 20000)
	public void scrollingStopsWhereTheContentEnds() throws Exception {
		Headless.start();
		if (MafatihApp.loadingScreen == null)
			MafatihApp.loadingScreen = new LoadingScreen();
		TextFont f = ArabicFont.getInstance();
		Graphics g = MafatihApp.loadingScreen.skin.getGraphics();
		// Empty text has no pages, and scrolling either way returns false.
		BackedPagedList empty = new BackedPagedList(g, new Rect(0, 0, 100, 100), new short[0], f, 1, true, MafatihApp.loadingScreen.skin);
		assertEquals(0, empty.getPageCount());
		assertFalse(empty.scrollDown());
		assertFalse(empty.scrollUp());

		short[] word = {60, 60, 60};
		BackedPagedList shortText = new BackedPagedList(g, new Rect(0, 0, 100, 100), word, f, 1, true, MafatihApp.loadingScreen.skin);
		// A range ending at 10 on a three-code text still ends the last line at 3.
		shortText.setRange(new int[] {0, 10});
		assertEquals(3, ((TextLine) shortText.visibleItems.lastElement()).end);
	}
}
