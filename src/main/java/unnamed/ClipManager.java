package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Narrows a graphics' clip for a while and puts the clip it had back afterwards.
 */
public final class ClipManager {

	private final Graphics g;
	private final int x, y, width, height;

	/** Remembers the clip g has now. */
	public ClipManager(Graphics g) {
		this.g = g;
		x = g.getClipX();
		y = g.getClipY();
		width = g.getClipWidth();
		height = g.getClipHeight();
	}

	/** Narrows the clip to its overlap with the rectangle; true when something is left to draw. */
	public final boolean intersectClip(int x, int y, int width, int height) {
		// clipRect only narrows: the result is the overlap with the current clip.
		g.clipRect(x, y, width, height);
		// An empty overlap tells the caller to skip drawing.
		return g.getClipWidth() > 0 && g.getClipHeight() > 0;
	}

	/** Puts back the clip remembered at construction. */
	public final void restoreClip() {
		// Undoes any number of intersectClip calls at once.
		g.setClip(x, y, width, height);
	}
}
