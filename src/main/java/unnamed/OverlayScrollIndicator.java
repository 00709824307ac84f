package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A thin scroll indicator drawn over the left margin of a list, inside its bounds: only the
 * thumb, so the list's background shows around it.
 */
public final class OverlayScrollIndicator extends ScrollIndicator {

	private static final int WIDTH = 2;

	public OverlayScrollIndicator(PagedList list, Graphics g) {
		// The indicator is 2 pixels wide, 1 pixel in from the list's left edge, and inset by
		// PagedList.padding at the top and bottom.
		super(g, new Rect(list.getBounds().x + 1, list.getBounds().y + PagedList.padding, WIDTH,
				list.getBounds().height - 2 * PagedList.padding), list);
	}

	public final void paint(Graphics g) {
		paintThumb(g);
	}
}
