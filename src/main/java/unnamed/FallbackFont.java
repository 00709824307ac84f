package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The middle-sized reading font (17-pixel lines), picked by font option 2.
 * Its glyphs are the strip /f/fb.png; its codes are those of
 * TextFont.encodeText.
 */
public final class FallbackFont extends TextFont {

	private static final String STRIP = "/f/fb.png";

	private static FallbackFont instance;

	private FallbackFont() {
		super();
	}

	/** The shared instance, first drawn in black. */
	public static FallbackFont getInstance() {
		// Made on first use; every later call returns the same font.
		if (instance == null)
			instance = new FallbackFont();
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
