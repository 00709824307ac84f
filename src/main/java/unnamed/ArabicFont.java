package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The largest of the three reading fonts (20-pixel lines), picked by font option 0.
 * Its glyphs are the strip /f/ar.png; its codes are those of
 * TextFont.encodeText.
 */
public final class ArabicFont extends TextFont {

	private static final String STRIP = "/f/ar.png";

	private static ArabicFont instance;

	private ArabicFont() {
		super();
	}

	/** The shared instance, first drawn in black. */
	public static ArabicFont getInstance() {
		// One instance for every caller, so each loads its colour before drawing.
		if (instance == null)
			instance = new ArabicFont();
		return instance;
	}

	public short[] encodeBuffer(StringBuffer text) {
		return encodeText(text);
	}

	protected Image createImage(int colour) throws IOException {
		// The glyph strip, tinted to the given colour.
		return tintedStrip(STRIP, colour);
	}
}
