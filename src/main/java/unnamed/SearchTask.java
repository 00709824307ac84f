package unnamed;

import app.BookListScreen;
import app.BookScreen;
import app.SearchScreen;

/**
 * Searches every chapter of the book chosen in BookListScreen for a query, on its own thread: each
 * hit goes to the SearchScreen with its chapter, its range in the chapter text and the text around
 * it. Diacritics and letter variants do not hide a hit: the chapter and the query are compared in
 * a normalised form that TextFont.locateNormalized maps back onto the chapter text. The search
 * stops early once the screen sets stopRequested (cancel, or the screen's hit limit) and ends
 * with the screen's reset().
 */
public final class SearchTask implements Runnable {

	/** At most this many characters of text are taken around a hit. */
	private static final int MAX_TEXT = 120;

	/** The book searched; the screen opens a hit's chapter through it. */
	public final BookScreen reader;
	private final SearchScreen screen;
	private final String query;

	public SearchTask(SearchScreen screen, String query) {
		this.screen = screen;
		this.query = query;
		this.reader = new BookScreen(screen, screen.host, BookListScreen.getCurrentBookName(), 0);
	}

	public void run() {
		try {
			// The query goes through the same normalise as the chapters, so variants on either
			// side still match.
			String needle = normalise(new StringBuffer(query)).toString();
			// A query of only marks normalises to nothing; the return still passes through
			// finally, so reset runs.
			if (needle.length() == 0) {
				return;
			}
			// The chapter list is made without showing the screen: through ComponentScreen the
			// protected createList is in reach here, and BookScreen's own runs.
			ComponentScreen chapters = reader;
			chapters.createList();
			// The text around a hit fills about the two lines of a result row: the list is as wide
			// as the screen's body, with a scroll bar, and draws in the display mode's list font.
			TextFont font = CommandBar.getFont();
			// For a body 240 wide: lineWidth 226, and width is 452 - 56 = 396, less the width of
			// the dots.
			int lineWidth = screen.host.bounds.width - 14;
			int width = 2 * lineWidth - lineWidth / 4 - font.measureCodes(font.encode(". .  . ."));
			int count = reader.getItemCount();
			// stopRequested is checked before each chapter and again before each hit, so a stop
			// ends the search within one locate.
			for (int chapter = 0; chapter < count && !screen.stopRequested; chapter++) {
				reader.selectItem(chapter);
				StringBuffer text = reader.readContent();
				// A chapter with no content is skipped, not counted as a failure.
				if (text == null) {
					continue;
				}
				StringBuffer normal = normalise(text);
				int from = 0;
				while (!screen.stopRequested) {
					// hit[0] and hit[1] are the range; hit[2] is the hit's index in the normal
					// form, and all three are -1 when nothing is left.
					int[] hit = TextFont.locateNormalized(normal, text, needle, from);
					if (hit[0] < 0) {
						break;
					}
					// A fresh array, so the screen holds its own range apart from the returned
					// one.
					screen.addResult(chapter, new int[] {hit[0], hit[1]}, around(text, hit[0], hit[1], font, width));
					// from counts in the normal form; stepping past the whole needle keeps hits
					// from overlapping and always moves on, since the needle is not empty.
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
		// Nothing ever grows, so the text's length is enough room.
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Marks are dropped before the switch, so they never reach the output.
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
	 * The hit from start to end and the words around it, on one line: a word at a time is added on
	 * the side that has less so far, while the whole still measures at most width in font.
	 */
	private static StringBuffer around(StringBuffer text, int start, int end, TextFont font, int width) {
		int from = start;
		int to = end;
		boolean leftOpen = true;
		boolean rightOpen = true;
		// The length check comes before a word is added, so the result can pass MAX_TEXT by that
		// last word.
		while ((leftOpen || rightOpen) && to - from < MAX_TEXT) {
			// The left side goes first while it has taken no more than the right, or once the
			// right is closed.
			boolean left = leftOpen && (!rightOpen || start - from <= to - end);
			int next;
			if (left) {
				next = from;
				// Skip the spaces next to the edge, then take one whole word.
				while (next > 0 && isSpace(text.charAt(next - 1))) {
					next--;
				}
				while (next > 0 && !isSpace(text.charAt(next - 1))) {
					next--;
				}
			} else {
				next = to;
				while (next < text.length() && isSpace(text.charAt(next))) {
					next++;
				}
				while (next < text.length() && !isSpace(text.charAt(next))) {
					next++;
				}
			}
			// No move means the text's start or end was reached, and that side closes.
			boolean moved = left ? next < from : next > to;
			// The first word that does not fit closes its side; a shorter word further out is not
			// tried.
			if (moved && font.measureCodes(font.encode(line(text, left ? next : from, left ? to : next))) <= width) {
				if (left) {
					from = next;
				} else {
					to = next;
				}
			} else if (left) {
				leftOpen = false;
			} else {
				rightOpen = false;
			}
		}
		return new StringBuffer(line(text, from, to));
	}

	/** The text from from to to with each line break or tab as a space. */
	private static String line(StringBuffer text, int from, int to) {
		StringBuffer out = new StringBuffer(to - from);
		for (int i = from; i < to; i++) {
			char c = text.charAt(i);
			// One character for one, so the result keeps the positions of text.
			out.append(isSpace(c) ? ' ' : c);
		}
		return out.toString();
	}

	private static boolean isSpace(char c) {
		return c == ' ' || c == '\n' || c == '\r' || c == '\t';
	}
}
