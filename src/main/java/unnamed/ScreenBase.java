package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen whose body is a ScreenView of components over the skin: the view is made over the
 * viewport on the first show and filled once by createList; it is active while the screen is
 * shown. Keys and taps that the soft keys, the fire key and an open menu leave go to the view.
 */
public abstract class ScreenBase extends BaseScreen {

	private ScreenView view;

	public ScreenBase(AppHost host) {
		super(host);
	}

	/** Adds the screen's components to view. */
	protected abstract void createList(ScreenView view);

	public void onShow() {
		super.onShow();
		// The view is built once; later shows reuse its components and their state.
		if (view == null) {
			view = new ScreenView(getScreenGraphics(), createViewport(), host.skin, host.smallFont);
			createList(view);
		}
		view.activate();
	}

	public void onHide() {
		if (view != null) {
			view.deactivate();
		}
		// The view is deactivated before the base screen hides.
		super.onHide();
	}

	protected void render(Graphics g) {
		view.draw();
	}

	public boolean handleKey(int keyCode, boolean repeated) {
		if (super.handleKey(keyCode, repeated)) {
			return true;
		}
		if (view.handleKey(keyCode, repeated)) {
			// The screen is repainted only when the view used the key.
			requestRepaint();
			return true;
		}
		return false;
	}

	public boolean handlePointer(int x, int y) {
		if (super.handlePointer(x, y)) {
			return true;
		}
		if (view.pointerPressed(x, y)) {
			requestRepaint();
			return true;
		}
		return false;
	}

	public boolean onPointerDragged(int x, int y) {
		// Drags are always taken; the view only drops the press when a drag leaves the component.
		view.pointerDragged(x, y);
		return true;
	}

	public boolean onPointerReleased(int x, int y) {
		view.pointerReleased(x, y);
		// Every release repaints, since a tap may have changed a component.
		requestRepaint();
		return true;
	}
}
