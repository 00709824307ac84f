package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A top-to-bottom colour blend in bands, from startColor to endColor in steps bands; its colours
 * are set by LoadingScreen and used for search-hit highlights.
 */
public final class Gradient {

	public static int startColor = 0xBC8F5D;
	public static int endColor = 0xF3E7C3;
	public static int steps = 2;

	/** Fills the rectangle with the blend, band i of n taking colour i/(n-1) of the way. */
	public static void fill(Graphics g, int x, int y, int width, int height) {
		// The band count is capped by height, so no band is zero pixels tall, and is at least 1.
		int n = Math.max(1, Math.min(steps, height));
		for (int i = 0; i < n; i++) {
			// Each band's bottom is the next band's top, so integer rounding leaves no gaps.
			// Example: height 10, n 3 gives edges 0, 3, 6, 10.
			int top = y + i * height / n;
			int bottom = y + (i + 1) * height / n;
			// A single band takes startColor, which avoids dividing by n - 1 = 0 in blend.
			g.setColor(n == 1 ? startColor : blend(startColor, endColor, i, n - 1));
			g.fillRect(x, top, width, bottom - top);
		}
	}

	/** The colour part of the way from a to b. */
	private static int blend(int a, int b, int part, int whole) {
		int c = 0;
		for (int shift = 0; shift <= 16; shift += 8) {
			int ca = (a >> shift) & 0xFF;
			int cb = (b >> shift) & 0xFF;
			// Each of the three channels is blended separately, and alpha is dropped. Example:
			// 0x00 to 0xFF at 1/2 gives 0x7F.
			c |= (ca + (cb - ca) * part / whole) << shift;
		}
		return c;
	}
}
