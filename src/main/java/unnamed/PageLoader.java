package unnamed;

import app.BookListScreen;
import app.BookScreen;
import app.SearchScreen;

/**
 * Searches every chapter of the book chosen in BookListScreen for a query, on its own thread: each
 * hit goes to the SearchScreen with its chapter, its range in the chapter text and the text around
 * it. Diacritics and letter variants do not hide a hit: the chapter and the query are compared in
 * a normalised form that TextFont.locateNormalized maps back onto the chapter text. The search
 * stops early once the screen sets dirty (cancel, or the screen's hit limit) and ends with the
 * screen's reset().
 */
public final class PageLoader implements Runnable {

	/** Characters of text shown on each side of a hit, before cutting to whole words. */
	private static final int CONTEXT = 24;

	/** The book searched; the screen opens a hit's chapter through it. */
	public final BookScreen reader;
	private final SearchScreen screen;
	private final String query;

	public PageLoader(SearchScreen screen, String query) {
		this.screen = screen;
		this.query = query;
		this.reader = new BookScreen(screen, screen.host, BookListScreen.getCurrentBookName(), 0);
	}

	public void run() {
		try {
			String needle = normalise(new StringBuffer(query)).toString();
			if (needle.length() == 0) {
				return;
			}
			// The chapter list is made without showing the screen: through ComponentScreen the
			// protected createList is in reach here, and BookScreen's own runs.
			ComponentScreen chapters = reader;
			chapters.createList();
			int count = reader.getItemCount();
			for (int chapter = 0; chapter < count && !screen.dirty; chapter++) {
				reader.selectItem(chapter);
				StringBuffer text = reader.readContent();
				if (text == null) {
					continue;
				}
				StringBuffer normal = normalise(text);
				int from = 0;
				while (!screen.dirty) {
					int[] hit = TextFont.locateNormalized(normal, text, needle, from);
					if (hit[0] < 0) {
						break;
					}
					screen.addResult(chapter, new int[] {hit[0], hit[1]}, around(text, hit[0], hit[1]));
					from = hit[2] + needle.length();
				}
			}
		} finally {
			screen.reset();
		}
	}

	/**
	 * The text as the search compares it: the marks U+064B to U+0652 (the ones locateNormalized
	 * steps over) are dropped, and letter variants become one letter each, one character for one,
	 * so that positions map straight back: alef with madda or hamza and alef wasla to alef, Persian
	 * kaf to kaf, Persian yeh and alef maqsura to yeh, teh marbuta to heh, the zero-width
	 * non-joiner and the right-to-left mark to a space, the comma to the Arabic comma.
	 */
	private static StringBuffer normalise(StringBuffer text) {
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= '\u064b' && c <= '\u0652') {
				continue;
			}
			switch (c) {
			case '\u0622':
			case '\u0623':
			case '\u0625':
			case '\u0671':
				c = '\u0627';
				break;
			case '\u06a9':
				c = '\u0643';
				break;
			case '\u06cc':
			case '\u0649':
				c = '\u064a';
				break;
			case '\u0629':
				c = '\u0647';
				break;
			case '\u200c':
			case '\u200f':
				c = ' ';
				break;
			case ',':
				c = '\u060c';
				break;
			}
			out.append(c);
		}
		return out;
	}

	/**
	 * The hit from start to end with up to CONTEXT characters on each side, cut back to whole words,
	 * on one line.
	 */
	private static StringBuffer around(StringBuffer text, int start, int end) {
		int from = Math.max(0, start - CONTEXT);
		int to = Math.min(text.length(), end + CONTEXT);
		if (from > 0) {
			int space = from;
			while (space < start && !isSpace(text.charAt(space))) {
				space++;
			}
			if (space < start) {
				from = space + 1;
			}
		}
		if (to < text.length()) {
			int space = to;
			while (space > end && !isSpace(text.charAt(space - 1))) {
				space--;
			}
			if (space > end) {
				to = space - 1;
			}
		}
		StringBuffer out = new StringBuffer(to - from);
		for (int i = from; i < to; i++) {
			char c = text.charAt(i);
			out.append(isSpace(c) ? ' ' : c);
		}
		return out;
	}

	private static boolean isSpace(char c) {
		return c == ' ' || c == '\n' || c == '\r' || c == '\t';
	}
}
