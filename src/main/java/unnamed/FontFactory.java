package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The smallest interface font (14-pixel lines), used for lists, input and footers.
 * Its glyphs are the strip /f/ff.png; its codes are those of
 * TextFont.encodeText.
 */
public final class FontFactory extends TextFont {

	private static final String STRIP = "/f/ff.png";

	private static FontFactory instance;

	private FontFactory() {
		super();
	}

	/** A font of its own, first drawn in skin (a skin id or a colour, as loadSkin takes). */
	public FontFactory(int skin) {
		// Lists make their own instance with this, drawn in the skin they pass.
		super(skin);
	}

	/** The shared instance, first drawn in black. */
	public static FontFactory getInstance() {
		// Made on first use; every later call returns the same font.
		if (instance == null)
			instance = new FontFactory();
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
