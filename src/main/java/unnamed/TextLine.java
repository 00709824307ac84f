package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One line of a Paragraph: the codes from start up to end, drawn right to left in the paragraph's
 * font and colour, with the part of the search hit PagedList.range that falls in it highlighted.
 */
public final class TextLine {

	/** Code offsets in info: the first code of the line and the one after its last. */
	public int start, end;

	/** The line's number in its paragraph, counted from 0. */
	public int lineIndex;

	public CodeSource info;

	/** Where draw draws; a list sets it to the graphics it paints with. */
	public Graphics graphics;

	private final TextFont font;
	private int color;

	public TextLine(CodeSource info, TextFont font, int color, Graphics graphics, int start, int end, int lineIndex) {
		this.info = info;
		this.font = font;
		this.color = color;
		this.graphics = graphics;
		this.start = start;
		this.end = end;
		this.lineIndex = lineIndex;
	}

	/** Sets the text colour: a colour, or a skin id up to 10, as TextFont.loadSkin takes. */
	public final void setColor(int color) {
		this.color = color;
	}

	/**
	 * Draws the line with its top at top and its right edge at right, the text running leftward.
	 */
	public final void draw(Painter painter, int top, int right) {
		int[] range = PagedList.range;
		if (range != null && range.length >= 2 && range[0] < end && range[1] > start) {
			int from = Math.max(start, range[0]);
			int to = Math.min(end, range[1]);
			// The span's right edge is where the codes before it end
			int spanRight = right - font.measureRange(info, start, from);
			int spanLeft = right - font.measureRange(info, start, to);
			// One pixel into the gap above and below the line, so the edge shows around the glyphs
			painter.highlight(graphics, spanLeft, top - 1, spanRight - spanLeft, font.lineHeight + 2);
		}
		// Each line loads its skin, since lines of one list can differ in colour.
		font.loadSkin(color);
		// Runs of characters the fonts lack are drawn with the device font in the graphics' colour
		graphics.setColor(rgb(color));
		font.drawRange(graphics, top, right, info, start, end);
	}

	/** The colour that TextFont.loadSkin draws for color, a colour or a skin id up to 10. */
	private static int rgb(int color) {
		// The mask drops any alpha byte: 0x123456 stays 0x123456. A negative value is not above 10
		// and falls to black.
		if (color > 10)
			return color & 0xFFFFFF;
		switch (color) {
		case 1:
		case 4:
		case 5:
			return 0xFFFFFF;
		case 3:
			return 0xAA0000;
		default:
			return 0x000000;
		}
	}
}
