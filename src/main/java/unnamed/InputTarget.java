package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A text field that KeyInput and CharPicker write into: they add a letter, swap the last one while
 * a key is pressed again, and draw the picker next to the field's bounds with its graphics.
 */
public interface InputTarget {

	/** Adds c at the end of the text. */
	public void append(char c);

	/** Replaces the last letter of the text with c. */
	public void replaceLast(char c);

	/** Where the field is on the screen. */
	public Rect getBounds();

	/** The graphics the field draws with. */
	public Graphics getGraphics();
}
