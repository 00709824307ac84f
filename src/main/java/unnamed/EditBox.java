package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The look of the text input bar, set by LoadingScreen: the bar's background image (stretched to
 * the bar's width between 5-pixel caps), the colour of the text typed and of the cursor. Until
 * LoadingScreen sets them the bar is plain white with black text.
 */
public final class EditBox {

	/**
	 * While null the bar draws no image.
	 */
	public static Image image = null;
	public static int textColor = 0;
	public static int cursorColor = 6184542;

	/**
	 * Only static fields; no instance is ever made.
	 */
	private EditBox() {
	}
}
