package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The middle-sized interface font (16-pixel lines), used for titles, lists and input.
 * Its glyphs are the strip /f/dr.png; its codes are those of
 * TextFont.encodeText.
 */
public final class DarkRenderer extends TextFont {

	private static final String STRIP = "/f/dr.png";

	private static DarkRenderer instance;

	private DarkRenderer() {
		super();
	}

	/** A font of its own, first drawn in skin (a skin id or a colour, as loadSkin takes). */
	public DarkRenderer(int skin) {
		// Lists make their own instance with this, drawn in the skin they pass.
		super(skin);
	}

	/** The shared instance, first drawn in black. */
	public static DarkRenderer getInstance() {
		// Made on first use; every later call returns the same font.
		if (instance == null)
			instance = new DarkRenderer();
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
