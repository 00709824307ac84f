package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A component that owns an area of the screen and draws in it with a graphics of its own; the
 * base of the text lists.
 */
public abstract class Widget extends UiComponent {

	/**
	 * Only hands graphics and bounds to UiComponent; nothing of its own.
	 */
	public Widget(Graphics g, Rect bounds) {
		super(g, bounds);
	}
}
