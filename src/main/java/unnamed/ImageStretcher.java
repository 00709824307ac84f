package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stretches an image to a length by keeping its two end caps and repeating the part between them,
 * keeping the image's transparency.
 */
public final class ImageStretcher {

	/** An image width pixels wide: the first capLeft and last capRight columns stay as they are. */
	public static Image stretchHorizontal(int width, Image img, int capLeft, int capRight) {
		int w = img.getWidth();
		int h = img.getHeight();
		// The whole source is copied as ARGB ints, then an output array of width * h ints is made.
		int[] src = new int[w * h];
		img.getRGB(src, 0, w, 0, 0, w, h);
		int[] out = new int[width * h];
		for (int x = 0; x < width; x++) {
			int sx = sourceIndex(x, width, w, capLeft, capRight);
			for (int y = 0; y < h; y++) {
				out[y * width + x] = src[y * w + sx];
			}
		}
		// true keeps the alpha channel read by getRGB.
		return Image.createRGBImage(out, width, h, true);
	}

	/** An image height pixels tall: the first capTop and last capBottom rows stay as they are. */
	public static Image stretchVertical(int height, Image img, int capTop, int capBottom) {
		int w = img.getWidth();
		int h = img.getHeight();
		int[] src = new int[w * h];
		img.getRGB(src, 0, w, 0, 0, w, h);
		int[] out = new int[w * height];
		for (int y = 0; y < height; y++) {
			// A vertical stretch repeats whole rows, so each row is copied in one call.
			System.arraycopy(src, sourceIndex(y, height, h, capTop, capBottom) * w, out, y * w, w);
		}
		return Image.createRGBImage(out, w, height, true);
	}

	/** Draws img stretched from x1 to x2 with its top at y. */
	public static void drawHorizontal(Graphics g, int y, int x1, int x2, Image img, int capLeft, int capRight) {
		// A new image is built on every call; the width is x2 - x1, so x2 must exceed x1.
		g.drawImage(stretchHorizontal(x2 - x1, img, capLeft, capRight), x1, y, Graphics.TOP | Graphics.LEFT);
	}

	/** Draws img stretched from y1 to y2 with its left side at x. */
	public static void drawVertical(Graphics g, int x, int y1, int y2, Image img, int capTop, int capBottom) {
		g.drawImage(stretchVertical(y2 - y1, img, capTop, capBottom), x, y1, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * The source pixel for target pixel i of length: caps map one to one, the middle repeats the
	 * source's middle part.
	 */
	private static int sourceIndex(int i, int length, int size, int capStart, int capEnd) {
		int middle = size - capStart - capEnd;
		// The i < size check keeps a start cap wider than the image inside it.
		if (i < capStart && i < size) {
			return i;
		}
		// End caps map from the image's end. Example: size 10, length 20, capEnd 3 maps i 17..19
		// to 7..9.
		if (length - i <= capEnd && size - (length - i) >= 0) {
			return size - (length - i);
		}
		// When the caps leave no middle, every middle pixel repeats column capStart, kept within
		// the image.
		if (middle <= 0) {
			return Math.min(Math.max(capStart, 0), size - 1);
		}
		// The middle repeats in turn. Example: capStart 3, middle 4 maps i 3, 4, 5, 6, 7 to 3, 4,
		// 5, 6, 3.
		return capStart + (i - capStart) % middle;
	}
}
