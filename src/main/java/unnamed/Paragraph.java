package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * A paragraph of glyph codes broken into lines of a given width, read a line at a time forwards
 * (nextLine) or backwards (previousLine) from a position.
 *
 * Lines are always cut by one rule, going forward from the paragraph's start: a line takes whole
 * units (a glyph with the marks over it, or a run of device-font characters) while they fit, and
 * ends after the last space that fits; a word wider than the line is cut where it stops fitting;
 * with viewParse a line feed (-4) also ends a line. The starts found are kept, so reading
 * backwards gives exactly the lines that reading forwards gave, and scrolling down then up comes
 * back to the same lines.
 */
public final class Paragraph {

	public TextFont font;

	/** Text colour of the lines made from now on: a colour, or a skin id up to 10. */
	public int color;

	public CodeSource info;

	private int width;
	private boolean viewParse;
	private Graphics graphics;

	/** The code offset that the next nextLine or previousLine reads from. */
	private int position = 0;
	/**
	 * The number of the line that ends at position (after nextLine) or starts there (after
	 * previousLine); the next line read is numbered one up or one down from it.
	 */
	private int lineIndex = -1;

	/** Starts of lines 0 to known-1; complete once line known-1 is the last line. */
	private int[] starts = new int[32];
	/**
	 * The number of filled entries in starts: 1 as soon as the text has codes, 0 for empty text.
	 */
	private int known;
	private boolean complete;

	/**
	 * A paragraph of the text in the resource at resourcePath (one writeUTF string).
	 * fill is the list's background colour, which the list paints itself.
	 */
	public Paragraph(int index, String resourcePath, int width, int fill, int colour, TextFont font, boolean viewParse, Graphics g) {
		init(index, read(resourcePath, font), width, colour, font, viewParse, g);
	}

	/**
	 * A paragraph of codes. With viewParse a line feed (-4) ends a line; without, it is only a
	 * code that takes no space.
	 */
	public Paragraph(int index, short[] codes, int width, int fill, int colour, TextFont font, boolean viewParse, Graphics g) {
		init(index, codes, width, colour, font, viewParse, g);
	}

	private void init(int index, short[] codes, int width, int colour, TextFont font, boolean viewParse, Graphics g) {
		this.info = new CodeSource(index, codes);
		this.width = width;
		this.color = colour;
		this.font = font;
		this.viewParse = viewParse;
		this.graphics = g;
		resetLines();
	}

	/** The codes of the text in a resource; a resource that cannot be read gives no codes. */
	private short[] read(String path, TextFont font) {
		DataInputStream in = null;
		try {
			in = new DataInputStream(getClass().getResourceAsStream(path));
			return font.encodeBuffer(StreamUtil.read(in));
		} catch (Exception e) {
			e.printStackTrace();
			return new short[0];
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}

	/** The next line from the current position, or null at the end. */
	public final TextLine nextLine() {
		if (position >= info.length)
			return null;
		// lineAt cuts lines as far as position, so starts[k] is at or before it.
		int k = lineAt(position);
		int end = lineEnd(k);
		TextLine line = new TextLine(info, font, color, graphics, starts[k], end, ++lineIndex);
		position = end;
		return line;
	}

	/** The line before the current position, or null at the start. */
	public final TextLine previousLine() {
		if (position <= 0)
			return null;
		// Using position - 1 picks the line that ends at position, not the one that starts there.
		int k = lineAt(position - 1);
		TextLine line = new TextLine(info, font, color, graphics, starts[k], lineEnd(k), --lineIndex);
		position = starts[k];
		return line;
	}

	/** Goes to the start; the next line read is line 0. */
	public final void rewind() {
		position = 0;
		lineIndex = -1;
	}

	/** Goes to the end; the line read backwards from there is the last one. */
	public final void seekEnd() {
		position = info.length;
		// Cutting to the end makes known the line count. The next previousLine then numbers its
		// line known - 1, the last one.
		lineAt(info.length);
		lineIndex = known;
	}

	/** Moves to a code offset, normally a line's start or end; the line number stays. */
	public final void setPosition(int codeOffset) {
		position = Math.max(0, Math.min(codeOffset, info.length));
	}

	/** Sets the number of the line that ends (reading on) or starts (reading back) at the position. */
	public final void setLineIndex(int lineIndex) {
		this.lineIndex = lineIndex;
	}

	/** Sets the line width in pixels; the lines are then cut again. */
	public final void setWidth(int width) {
		if (width != this.width) {
			this.width = width;
			resetLines();
		}
	}

	private void resetLines() {
		// Empty text has no lines and is complete from the start.
		known = info.length > 0 ? 1 : 0;
		starts[0] = 0;
		complete = info.length == 0;
	}

	/**
	 * The number of the line holding code offset p, cutting lines until it is known (for p at
	 * the end, the last line).
	 */
	private int lineAt(int p) {
		// Each pass cuts one more line from the last known start. It stops once a start lies past
		// p or the text ends.
		while (!complete && starts[known - 1] <= p) {
			int e = breakLine(starts[known - 1]);
			// A break at the end marks the lines complete without storing a start there, so starts
			// never holds an empty last line.
			if (e >= info.length) {
				complete = true;
			} else {
				// Full arrays double: 32, then 64, and so on.
				if (known == starts.length) {
					int[] more = new int[known * 2];
					System.arraycopy(starts, 0, more, 0, known);
					starts = more;
				}
				starts[known++] = e;
			}
		}
		// The last start at or before p
		int lo = 0, hi = known - 1;
		while (lo < hi) {
			// Rounding mid up makes lo = mid move forward. Rounded down, lo = mid would repeat
			// forever once hi is lo + 1.
			int mid = (lo + hi + 1) / 2;
			if (starts[mid] <= p)
				lo = mid;
			else
				hi = mid - 1;
		}
		return lo;
	}

	/** The end of line k, which lineAt has reached. */
	private int lineEnd(int k) {
		if (k + 1 < known)
			return starts[k + 1];
		// For the last known line, one more cut finds the next start; if there is none, the line
		// runs to the end.
		lineAt(starts[k]);
		return k + 1 < known ? starts[k + 1] : info.length;
	}

	/** Where the line starting at s ends (exclusive), by the rule in the class comment. */
	private int breakLine(int s) {
		int n = info.length;
		int w = 0;
		int afterSpace = -1;
		int i = s;
		while (i < n) {
			short c = info.codeAt(i);
			if (c == -4 && viewParse)
				return i + 1;
			if (c == -2) {
				// The line may end after this space if what comes before it fits
				if (w <= width)
					afterSpace = i + 1;
				w += font.glyphWidth(c);
				i++;
				continue;
			}
			int unitEnd = unitEnd(i);
			int unitWidth = font.measureRange(info, i, unitEnd);
			// The i > s test always lets the first unit in, so a unit wider than the line still
			// moves the cut forward and the loop ends.
			if (w + unitWidth > width && i > s)
				return afterSpace > s ? afterSpace : i;
			w += unitWidth;
			i = unitEnd;
		}
		return n;
	}

	/**
	 * The end of the unit starting at i: a -5 run up to its closing marker, or a code with the
	 * marks (codes above 200) after it, so that no line starts with a mark or inside a run.
	 */
	private int unitEnd(int i) {
		int n = info.length;
		if (info.codeAt(i) == -5) {
			int j = i + 1;
			while (j < n && info.codeAt(j) != -5)
				j++;
			// A run with no closing marker goes to the end of the text.
			return Math.min(j + 1, n);
		}
		int j = i + 1;
		// Codes above 200 are marks that stay with the code before them.
		while (j < n && info.codeAt(j) > 200)
			j++;
		return j;
	}
}
