package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A vertical bar beside a PagedList showing which part of its text is in view: a track the height
 * of the bar and a thumb over the visible span. A tap on it scrolls the list to that place.
 */
public class ScrollIndicator extends UiComponent {

	/** Width of the bar that a plain PagedList leaves room for. */
	public static int barWidth = 5;

	private static final int TRACK_COLOR = 0xD8D8D8;
	private static final int THUMB_COLOR = 0x6E6E6E;

	/** The thumb is never shorter than this, so it can be seen and hit. */
	protected static final int MIN_THUMB = 11;

	protected final PagedList list;

	/** The visible span and the whole, in code offsets, as setRange gave them. */
	protected int first, last, total, origin;

	public ScrollIndicator(Graphics g, Rect bounds, PagedList list) {
		super(g, bounds);
		this.list = list;
	}

	public final void setLocation(int x, int y) {
		bounds.x = x;
		bounds.y = y;
	}

	/**
	 * The list shows codes first up to last of total codes, which start at code origin.
	 */
	public final void setRange(int first, int last, int total, int origin) {
		this.first = first;
		this.last = last;
		this.total = total;
		this.origin = origin;
	}

	/** Height of the thumb in a track height pixels tall. */
	protected final int thumbHeight(int height) {
		// Showing 200 of 1000 codes on a 100-pixel track gives a 20-pixel thumb. The height is
		// kept between MIN_THUMB and the track height; no codes fill the track.
		int h = total <= 0 ? height : (last - first) * height / total;
		return Math.min(height, Math.max(MIN_THUMB, h));
	}

	/** Top of the thumb from the track's top. */
	protected final int thumbTop(int height) {
		if (total <= 0)
			return 0;
		// The top follows the first code's distance from origin, clamped so the whole thumb stays
		// on the track.
		int top = (first - origin) * height / total;
		return Math.max(0, Math.min(top, height - thumbHeight(height)));
	}

	public void paint(Graphics g) {
		g.setColor(TRACK_COLOR);
		g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		paintThumb(g);
	}

	protected final void paintThumb(Graphics g) {
		g.setColor(THUMB_COLOR);
		g.fillRect(bounds.x, bounds.y + thumbTop(bounds.height), bounds.width, thumbHeight(bounds.height));
	}

	public final void repaint() {
		paint(getGraphics());
	}

	public void update() {
		repaint();
	}

	/**
	 * Scrolls the list so that the code at the thumb top's place lands at the top of the view.
	 */
	protected final void scrollToThumb(int top) {
		top = Math.max(0, Math.min(top, bounds.height - thumbHeight(bounds.height)));
		// A thumb that would not move leaves the list where it is
		if (total <= 0 || top == thumbTop(bounds.height))
			return;
		// Turns the thumb top back into a code offset: top 30 on a 100-pixel track, 1000 codes,
		// origin 0 gives 300.
		int offset = origin + top * total / bounds.height;
		// PagedList.scrollTo measures its target in pixels of the list's own height
		list.scrollTo(offset, (offset - origin) * list.getBounds().height / total);
	}

	/** A tap on the bar scrolls the list so that the thumb is centred on it. */
	public boolean handlePointer(int x, int y) {
		if (!bounds.contains(x, y))
			return false;
		// Half the thumb's height is subtracted so the thumb centres on the tap.
		scrollToThumb(y - bounds.y - thumbHeight(bounds.height) / 2);
		return true;
	}
}
