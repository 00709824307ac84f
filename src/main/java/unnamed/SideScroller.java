package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A scroll bar in a strip at the left of a list, drawn with the track and thumb images of
 * ScrollBar over the list's background. A tap moves the list to that place, and a drag that
 * starts on the bar moves the thumb, and the list with it.
 */
public final class SideScroller extends ScrollIndicator {

	/**
	 * Width of the strip: the wider of the two images with two pixels either side. Read when the
	 * class is first used, which is after LoadingScreen has loaded the images.
	 */
	public static int barWidth = Math.max(6, Math.max(ScrollBar.trackWidth, ScrollBar.thumbWidth)) + 4;

	/**
	 * Passed to stretchVertical as both end arguments, for the track and the thumb alike.
	 */
	private static final int CAP = 5;

	private final Image back;
	private Image track, thumb;
	/**
	 * -1 matches no height, so the first paint always makes the thumb.
	 */
	private int thumbHeightMade = -1;

	/** Whether the pointer went down on the bar, and where on the thumb it holds it. */
	private boolean dragging = false;
	private int grab;

	public SideScroller(Graphics g, Rect bounds, PagedList list, Image back) {
		super(g, bounds, list);
		this.back = back;
	}

	/** The list shows codes first up to last of total codes. */
	public final void setRange(int first, int last, int total) {
		setRange(first, last, total, 0);
	}

	public final void paint(Graphics g) {
		int x = bounds.x, y = bounds.y, w = bounds.width, h = bounds.height;
		// The background under the strip first, so the old thumb goes
		if (back != null && x >= 0 && y >= 0 && x + w <= back.getWidth() && y + h <= back.getHeight())
			g.drawRegion(back, x, y, w, h, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);

		int thumbH = thumbHeight(h);
		int thumbY = y + thumbTop(h);
		if (ScrollBar.trackImage != null && ScrollBar.thumbImage != null) {
			// The track is made once, for the first height; a later height change does not remake
			// it.
			if (track == null)
				track = ImageStretcher.stretchVertical(h, ScrollBar.trackImage, CAP, CAP);
			// The thumb is stretched again only when its height changes.
			if (thumbH != thumbHeightMade) {
				thumb = ImageStretcher.stretchVertical(thumbH, ScrollBar.thumbImage, CAP, CAP);
				thumbHeightMade = thumbH;
			}
			// Both images are centred across the strip.
			g.drawImage(track, x + (w - track.getWidth()) / 2, y, Graphics.TOP | Graphics.LEFT);
			g.drawImage(thumb, x + (w - thumb.getWidth()) / 2, thumbY, Graphics.TOP | Graphics.LEFT);
		} else {
			// Without the images, plain bars
			super.paint(g);
		}
	}

	/**
	 * The pointer went down at x, y: on the bar it starts a drag, holding the thumb where it was
	 * touched, or by its middle when the touch was beside it.
	 */
	public final void touch(int x, int y) {
		dragging = bounds.contains(x, y);
		if (!dragging)
			return;
		int top = bounds.y + thumbTop(bounds.height);
		int h = thumbHeight(bounds.height);
		// Thumb top 40, height 30: a touch at 50 gives grab 10; a touch at 100 gives 15, the
		// middle.
		grab = (y >= top && y < top + h) ? y - top : h / 2;
	}

	/** The pointer moved to height y: during a drag the thumb follows it, and the list with it. */
	public final void scroll(int y) {
		// The thumb's new top, counted from the top of the bar.
		if (dragging)
			scrollToThumb(y - grab - bounds.y);
	}

	public final boolean handlePointer(int x, int y) {
		touch(x, y);
		// Outside the bar false is returned, so the list can take the pointer.
		if (!dragging)
			return false;
		scroll(y);
		return true;
	}
}
