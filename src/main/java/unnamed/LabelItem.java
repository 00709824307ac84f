package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A row item with a label: an optional icon, the label's glyph codes, a number of bar slots and a
 * choice between the normal and the alternative action button.
 */
public abstract class LabelItem {

	protected Image icon;
	protected short[] codes;
	protected int barCount;
	protected boolean altIcon;

	/**
	 * Brings the item up to date before it is drawn: a missing label becomes an empty one and the
	 * bar count is kept from going below zero.
	 */
	public void refresh() {
		// After this, drawing can count on codes being non-null and barCount being at least 0.
		if (codes == null)
			codes = new short[0];
		if (barCount < 0)
			barCount = 0;
	}
}
