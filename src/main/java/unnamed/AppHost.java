package unnamed;

import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;

/**
 * The skin that every screen draws with: the full-screen background, the selection images, the
 * body bounds between header and command bar, and the margins. LoadingScreen builds it.
 */
public abstract class AppHost {

	/** Full-screen background with header and frame. */
	public Image skin;
	/** Selection image for rows beside a scroll bar. */
	public Image selectionSkin;
	/** Selection image for rows across the whole width. */
	public Image scrollSkin;
	/** Highlight behind an active input field. */
	public Image smallFont;
	/** The body of a screen, between the header and the command bar. */
	public Rect bounds;
	public int headerHeight;
	public int leftMargin;
	public int rightMargin;

	/** A screen-sized image for a screen to paint itself into. */
	public final Image capture() {
		// A mutable image, so a screen can paint into it through BaseScreen.paint(Image); sized to
		// the screen at the time of the call.
		return Image.createImage(AppCanvas.getScreenWidth(), AppCanvas.getScreenHeight());
	}
}
