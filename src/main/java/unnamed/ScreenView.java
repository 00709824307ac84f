package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A vertical stack of UiComponents inside a viewport, drawn over the skin. One component has the
 * focus (the first one added, or the last one tapped); while the view is active that component is
 * shown (active) and gets the keys, with the highlight image drawn behind it.
 */
public final class ScreenView {

	private final Graphics graphics;
	private final Rect viewport;
	private final Image skin;
	private final Image highlight;
	private final Vector components = new Vector();
	private int focus = 0;
	private boolean active = false;
	/** The component a press fell on, until the release or a drag off it. */
	private UiComponent pressed = null;

	public ScreenView(Graphics g, Rect viewport, Image skin, Image highlight) {
		this.graphics = g;
		this.viewport = viewport;
		this.skin = skin;
		this.highlight = highlight;
	}

	/** Puts c below the components added before it, as wide as the viewport. */
	public final void add(UiComponent c) {
		int top = this.viewport.y;
		if (this.components.size() > 0) {
			Rect last = ((UiComponent) this.components.lastElement()).getBounds();
			// Components stack with no gap; each one's height is set by its own setPosition.
			top = last.y + last.height;
		}
		c.setGraphics(this.graphics);
		c.setPosition(top, this.viewport.x, this.viewport.width);
		this.components.addElement(c);
		// A component added at the focus index while the view is active is shown at once, as
		// activate would have done.
		if (this.active && this.components.size() - 1 == this.focus) {
			c.show();
		}
	}

	/** The viewport itself, not a copy: a change to it moves what draw() covers. */
	public final Rect getViewport() {
		return this.viewport;
	}

	public final boolean isActive() {
		return this.active;
	}

	/** Activates the view: its focused component is shown. */
	public final void activate() {
		this.active = true;
		UiComponent c = getFocused();
		// The isActive test keeps a shown component from being shown twice.
		if (c != null && !c.isActive()) {
			c.show();
		}
	}

	/** Deactivates the view: its focused component is hidden. */
	public final void deactivate() {
		this.active = false;
		UiComponent c = getFocused();
		if (c != null && c.isActive()) {
			c.hide();
		}
	}

	/** Draws the skin under the viewport, the highlight behind the focused component and then each component. */
	public final void draw() {
		Graphics g = this.graphics;
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		// clipRect only narrows the current clip, so drawing stays in the viewport; the clip is
		// restored at the end.
		g.clipRect(this.viewport.x, this.viewport.y, this.viewport.width, this.viewport.height);
		if (this.skin != null) {
			// The skin is drawn from the screen origin, so the part inside the viewport lines up
			// with the rest of the screen.
			g.drawImage(this.skin, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		UiComponent focused = getFocused();
		if (this.active && focused != null && this.highlight != null) {
			Rect b = focused.getBounds();
			// The highlight is centred on the focused component's bounds, whatever its own size.
			g.drawImage(this.highlight, b.x + (b.width - this.highlight.getWidth()) / 2,
					b.y + (b.height - this.highlight.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		}
		for (int i = 0; i < this.components.size(); i++) {
			((UiComponent) this.components.elementAt(i)).update();
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/** Hands a key to the focused component while the view is active; true when it used it. */
	public final boolean handleKey(int keyCode, boolean repeated) {
		UiComponent c = getFocused();
		return this.active && c != null && c.handleKey(keyCode, repeated);
	}

	/**
	 * A press on a component gives it the focus (shown at once while the view is active); returns
	 * false when the press fell on no component.
	 */
	public final boolean pointerPressed(int x, int y) {
		// The press is cleared first, so a press that misses every component leaves nothing for
		// the release to tap.
		this.pressed = null;
		if (!this.viewport.contains(x, y)) {
			return false;
		}
		for (int i = 0; i < this.components.size(); i++) {
			UiComponent c = (UiComponent) this.components.elementAt(i);
			if (c.getBounds().contains(x, y)) {
				if (i != this.focus) {
					UiComponent old = getFocused();
					if (old.isActive()) {
						old.hide();
					}
					this.focus = i;
					// The focus moves even while the view is inactive; activate shows it later.
					if (this.active) {
						c.show();
					}
				}
				this.pressed = c;
				return true;
			}
		}
		return false;
	}

	/** A drag off the pressed component cancels the press. */
	public final void pointerDragged(int x, int y) {
		if (this.pressed != null && !this.pressed.getBounds().contains(x, y)) {
			this.pressed = null;
		}
	}

	/** A release on the pressed component is a tap on it, handed to its handlePointer. */
	public final void pointerReleased(int x, int y) {
		UiComponent c = this.pressed;
		this.pressed = null;
		// The release has to fall inside the same component that was pressed.
		if (c != null && c.getBounds().contains(x, y)) {
			c.handlePointer(x, y);
		}
	}

	private UiComponent getFocused() {
		// With no components, focus 0 gives no component.
		if (this.focus >= this.components.size()) {
			return null;
		}
		return (UiComponent) this.components.elementAt(this.focus);
	}
}
