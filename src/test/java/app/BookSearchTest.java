package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import sama.framework.app.AppCanvas;
import sama.framework.app.Headless;
import unnamed.ArabicFont;
import unnamed.LoadingScreen;
import unnamed.PagedList;
import unnamed.Rect;
import unnamed.ScreenView;
import unnamed.TextFont;
import unnamed.TextInputField;

public class BookSearchTest {

	@Before
	public void setUp() throws Exception {
		Headless.start();
		if (MafatihApp.loadingScreen == null) {
			MafatihApp.loadingScreen = new LoadingScreen();
		}
	}

	/**
	 * getDeclaredField sees only the object's own class, not fields its superclasses declare.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void typedWordIsFoundInBothChaptersAndAHitOpensHighlighted() throws Exception {
		BookListScreen books = new BookListScreen(MafatihApp.loadingScreen);
		books.onShow();
		books.handleKey(-5, false);
		SearchScreen search = (SearchScreen) Headless.shown();
		// The keys of alef, lam, qaf, noon, dal, Persian yeh, lam; the text has Arabic yeh.
		int[] keys = {49, 56, 55, 55, 56, 56, 56, 52, 57, 57, 57, 56, -5};
		for (int i = 0; i < keys.length; i++) {
			search.handleKey(keys[i], false);
		}
		// The search runs on its own thread; there is no timeout, so a search that never ends
		// hangs the test.
		while (!((Boolean) field(search, "enabled")).booleanValue()) {
			Thread.sleep(10);
		}
		Vector hits = (Vector) field(search, "results");
		assertEquals(2, hits.size());
		// Chapter 1 bare; chapter 3 with diacritics inside the word, up to its last letter.
		assertEquals(1, ((SearchHit) hits.elementAt(0)).chapter);
		// The range counts in the fonts' codes, not in the chapter's characters.
		assertArrayEquals(new int[] {392, 399}, ((SearchHit) hits.elementAt(0)).range);
		assertEquals(3, ((SearchHit) hits.elementAt(1)).chapter);
		assertArrayEquals(new int[] {514, 524}, ((SearchHit) hits.elementAt(1)).range);

		search.handleKey(-5, false);
		assertEquals(LevelScreen.class, Headless.shown().getClass());
		// Opening a hit leaves its range in PagedList.range, where TextLine reads it to highlight.
		assertArrayEquals(new int[] {392, 399}, PagedList.range);
	}

	@Test
	public void locateNormalizedMapsTheHitPastMarksLineBreaksAndVariants() {
		// rabbana CR LF wa-l-qindil: a sukun right before the hit, marks inside it and a Persian
		// yeh where the normal form has the Arabic one. The range counts in the fonts' codes, where
		// the shadda and vowel pair and the CR LF pair before the hit are one code each.
		StringBuffer text = new StringBuffer("\u0631\u064e\u0628\u0651\u064e\u0646\u064e\u0627\r\n"
				+ "\u0648\u064e\u0627\u0644\u0652\u0642\u0650\u0646\u0652\u062f\u0650\u06cc\u0644\u064f");
		StringBuffer normal = new StringBuffer("\u0631\u0628\u0646\u0627\r\n\u0648\u0627\u0644\u0642\u0646\u062f\u064a\u0644");
		String needle = "\u0642\u0646\u062f\u064a\u0644";
		// Codes 13 to 21 in text; 9 is where the needle starts in the normal form.
		assertArrayEquals(new int[] {13, 21, 9}, TextFont.locateNormalized(normal, text, needle, 0));
		assertEquals('\u0642', text.charAt(15));
		// The code at 13 is the qaf as it joins between lam and noon.
		assertEquals(ArabicFont.getInstance().encodeBuffer(new StringBuffer("\u0644\u0642\u0646"))[1],
				ArabicFont.getInstance().encodeBuffer(text)[13]);
		// From 10 is past the only hit at 9, so all three are -1.
		assertArrayEquals(new int[] {-1, -1, -1}, TextFont.locateNormalized(normal, text, needle, 10));
	}

	@Test
	public void keysEnterLettersByRepeatedPresses() {
		TextInputField input = new TextInputField(null, null, null, new StringBuffer(), null);
		input.init();
		new ScreenView(AppCanvas.getBufferGraphics(), new Rect(0, 0, 240, 60), null, null).add(input);
		// 8 three times, 4, 8 four times (round to its first letter), 0, #, then the picker's
		// second letter.
		int[] keys = {56, 56, 56, 52, 56, 56, 56, 56, 48, 35, -3, -3, -5};
		for (int i = 0; i < keys.length; i++) {
			input.handleKey(keys[i], false);
		}
		assertEquals("\u0646\u062f\u0644  \u0622", input.getText().toString());
		// The clear key drops the last character; held, it clears the whole text.
		input.handleKey(-8, false);
		assertEquals("\u0646\u062f\u0644  ", input.getText().toString());
		input.handleKey(-8, true);
		assertEquals("", input.getText().toString());
	}
}
