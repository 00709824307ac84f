package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Loads image resources; the progress images and colours are kept here once LoadingScreen has
 * built them.
 */
public final class ImageLoader {

	/**
	 * Null until LoadingScreen sets them.
	 */
	public static Image progressBarImage;
	public static Image progressFillImage;
	public static int progressColor;
	public static int progressBackColor;
	public static int progressInsetX;
	public static int progressInsetY;

	/** The image in the resource at path, or null when it cannot be read. */
	public static Image load(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
