package sama.framework.app;

import javax.microedition.lcdui.Graphics;

import unnamed.MenuItem;

/**
 * Base of every screen: it draws into the canvas buffer and takes the keys, pointer events and
 * commands that the canvas hands to the screen it shows.
 */
public abstract class Portlet {

	/** The one canvas; navigator.show(p) switches to another screen. */
	protected static AppCanvas navigator;

	public final int getScreenWidth() {
		return AppCanvas.getScreenWidth();
	}

	public final int getScreenHeight() {
		return AppCanvas.getScreenHeight();
	}

	public final Graphics getScreenGraphics() {
		return AppCanvas.getBufferGraphics();
	}

	/** Copies what has been drawn into the buffer to the display. */
	public final void flushScreen() {
		AppCanvas.flush();
	}

	/** Draws the whole screen into the buffer, then shows it. */
	public void requestRepaint() {
		// paint alone only fills the buffer; nothing appears until flushScreen.
		paint();
		flushScreen();
	}

	/**
	 * Empty by default: a screen that does not override it leaves the buffer as it was.
	 */
	public void paint() {
	}

	/**
	 * Lifecycle hooks for showing, hiding, pausing, resuming and closing; all do nothing by
	 * default.
	 */
	public void onShow() {
	}

	public void onHide() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onClose() {
	}

	/** Returns true when the key was used; repeated is set while the key is held. */
	public boolean handleKey(int keyCode, boolean repeated) {
		return false;
	}

	/**
	 * Returns true when the tap was used; the default uses none.
	 */
	public boolean handlePointer(int x, int y) {
		return false;
	}

	public boolean onPointerDragged(int x, int y) {
		return false;
	}

	public boolean onPointerReleased(int x, int y) {
		return false;
	}

	public void handleCommand(MenuItem item) {
	}
}
