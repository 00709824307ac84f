package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The largest of the three interface fonts (18-pixel lines), used for titles.
 * Its glyphs are the strip /f/fl.png; its codes are those of
 * TextFont.encodeText.
 */
public final class FontLarge extends TextFont {

	private static final String STRIP = "/f/fl.png";

	private static FontLarge instance;

	private FontLarge() {
		super();
	}

	/** The shared instance, first drawn in black. */
	public static FontLarge getInstance() {
		// Made on first use; every later call returns the same font.
		if (instance == null)
			instance = new FontLarge();
		return instance;
	}

	public short[] encodeBuffer(StringBuffer text) {
		return encodeText(text);
	}

	protected Image createImage(int colour) throws IOException {
		// Every colour is tinted from the same strip, so glyph positions do not depend on colour.
		return tintedStrip(STRIP, colour);
	}
}
