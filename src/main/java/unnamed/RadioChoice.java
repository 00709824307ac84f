package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A choice of a RadioGroup, shown as a row of a ListView: a radio mark at the right and its label
 * before it.
 */
public final class RadioChoice implements Drawable {

	/** Set while the choice is checked. */
	public boolean checked = false;
	/** Colour of the label and mark, the group's. */
	int color = 0;
	private final short[] label;
	private ItemListener listener;

	public RadioChoice(short[] label) {
		this.label = label;
	}

	/** Checks the choice and reports it, so that its group unchecks the others. */
	final void check() {
		// checked is set before the report, because the group unchecks every choice but this one.
		checked = true;
		if (listener != null) {
			listener.itemChanged(this);
		}
	}

	public final void setListener(ItemListener listener) {
		this.listener = listener;
	}

	/** The selected row is filled with the selection colour and drawn in white on it. */
	public final void paint(Graphics g, int width, boolean active) {
		int height = ListView.getRowHeight();
		TextFont font = ListView.getFont();
		if (active) {
			g.setColor(ListView.selectionColor);
			g.fillRect(0, 0, width, height);
		}
		// The mark is two thirds of the line height, at least 8 pixels: an 18-pixel line gives 12.
		int size = Math.max(8, font.lineHeight * 2 / 3);
		// The mark sits 8 pixels from the right edge, and the label ends 6 pixels left of it.
		int markX = width - 8 - size;
		int markY = (height - size) / 2;
		g.setColor(active ? 0xFFFFFF : color);
		g.drawArc(markX, markY, size - 1, size - 1, 0, 360);
		if (checked) {
			// The dot is inset 3 pixels on each side of the ring.
			g.fillArc(markX + 3, markY + 3, size - 6, size - 6, 0, 360);
		}
		font.loadSkin(active ? ListView.selectedTextSkin : color);
		font.drawSequence(g, (height - font.lineHeight) / 2, markX - 6, label);
	}
}
