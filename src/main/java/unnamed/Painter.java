package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Paints the highlight behind a search hit in a line of text. A list switches it on for its
 * paint pass (setActive), so lines drawn outside such a pass show no highlight.
 */
public final class Painter {

	private boolean active = false;

	public final void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Fills the span with Gradient's colours from top to bottom (or Highlight.fillColor when the
	 * gradient has fewer than two steps) and edges it with Highlight.edgeColor.
	 */
	public final void highlight(Graphics g, int x, int y, int width, int height) {
		// Nothing is drawn outside a paint pass, without graphics or for an empty span.
		if (!active || g == null || width <= 0 || height <= 0)
			return;
		// The caller's colour is put back afterwards, so the text drawn next keeps its colour.
		int color = g.getColor();
		if (Gradient.steps >= 2) {
			Gradient.fill(g, x, y, width, height);
		} else {
			g.setColor(Highlight.fillColor);
			g.fillRect(x, y, width, height);
		}
		g.setColor(Highlight.edgeColor);
		// width - 1 and height - 1 keep the edge inside the span.
		g.drawRect(x, y, width - 1, height - 1);
		g.setColor(color);
	}
}
