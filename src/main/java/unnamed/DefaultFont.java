package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The small reading font (15-pixel lines), picked by font option 1.
 * Its glyphs are the strip /f/df.png; its codes are those of
 * TextFont.encodeText.
 */
public final class DefaultFont extends TextFont {

	private static final String STRIP = "/f/df.png";

	private static DefaultFont instance;

	private DefaultFont() {
		super();
	}

	/** The shared instance, first drawn in black. */
	public static DefaultFont getInstance() {
		// Made on first use; every later call returns the same font.
		if (instance == null)
			instance = new DefaultFont();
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
