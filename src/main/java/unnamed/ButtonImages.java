package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The action button images of a label row: blank placeholders, 12 pixels square to fit a 14-pixel
 * bar slot, made on first use.
 */
public final class ButtonImages {

	private static final int SIZE = 12;

	private static Image button, altButton;

	public static Image getButton() {
		if (button == null)
			button = Image.createImage(SIZE, SIZE);
		return button;
	}

	public static Image getAltButton() {
		if (altButton == null)
			altButton = Image.createImage(SIZE, SIZE);
		return altButton;
	}
}
