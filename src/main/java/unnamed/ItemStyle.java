package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A header row of a ListView: its label on a filled band with a line under it, drawn in highlight
 * over a copy one pixel lower and further right in the colour it was made with.
 */
public final class ItemStyle implements Drawable {

	public static int fillColor = 0xCDD4A0;
	public static int lineColor = 0x919D44;

	/** Colour of the label. */
	public int highlight;
	private final short[] label;
	private final int color;

	/** No caller sets flag, so it changes nothing. */
	public ItemStyle(short[] label, boolean flag, int color) {
		this.label = label;
		this.color = color;
		// highlight starts equal to color, so the shadow copy shows only once highlight is
		// changed.
		this.highlight = color;
	}

	public final void paint(Graphics g, int width, boolean active) {
		// The height comes from ListView, so a header matches the other rows.
		int height = ListView.getRowHeight();
		g.setColor(fillColor);
		g.fillRect(0, 0, width, height);
		g.setColor(lineColor);
		g.drawLine(0, height - 1, width, height - 1);
		TextFont font = ListView.getFont();
		int top = (height - font.lineHeight) / 2;
		font.loadSkin(color);
		// The copy in color is drawn first, one pixel lower and further right, so the highlight
		// label is painted over it.
		font.drawSequence(g, top + 1, width - 5, label);
		font.loadSkin(highlight);
		font.drawSequence(g, top, width - 6, label);
	}

	/** A header never changes, so it has nothing to report. */
	public final void setListener(ItemListener listener) {
	}
}
