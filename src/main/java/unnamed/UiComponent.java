package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for a GUI component.
 */
public abstract class UiComponent {

	/** Graphics the component draws with */
	private Graphics graphics = null;
	
	/** 
	 * Bounds of the component; X & Y point to the top left corner.
	 */
	protected Rect bounds = null;

	/**
	 * Label glyphs; components without a label leave this null.
	 */
	protected short[] glyphs;
	
	/** 
	 * Returns the graphics the component draws with.
	 */
	public final Graphics getGraphics() {
		return this.graphics;
	}
	
	/**
	 * Set the graphics object being used
	 */
	public final void setGraphics(Graphics g) {
		this.graphics = g;
	}
	
	/**
	 * Deactivates the component.
	 */
	public void hide() {
		this.active = false;
		onHide();
	}
	
	/**
	 * Activates the component.
	 */
	public void show() {
		this.active = true;
		onShow();
	}
	
	public final boolean isActive() {
		return this.active;
	}

	protected volatile boolean active = false;

	public boolean enabled = true;

	/**
	 * Creates a component that draws itself with a specified graphics object
	 */
	public UiComponent(Graphics g, Rect bounds) {
		this.graphics = g;
		this.bounds = bounds;
	}
	
	/**
	 * Creates a component without graphics or bounds.
	 */
	public UiComponent() {
		
	}
	
	public UiComponent(short[] text) {
		this.glyphs = text;
	}
	
	public abstract void update();
	
	protected void onShow() {
		
	}
	
	protected void onHide() {
	}
	
	public boolean handleKey(int keyCode, boolean possible) {
		return false;
	}
	
	/**
	 * Arguments are y before x; height comes from getDefaultHeight(), which subclasses override.
	 */
	public void setPosition(int y, int x, int width) {
		this.bounds = new Rect(x, y, width, getDefaultHeight());
	}

	public final Rect getBounds() {
		return this.bounds;
	}

	/**
	 * Get the height of the component.
	 */
	public final int getHeight() { return this.bounds.height; }

	/**
	 * Get the default height of the component, used by setPosition().
	 * By default, this uses the already set height.
	 */
	protected int getDefaultHeight() { return this.bounds.height; }
	
	/**
	 * Return true if the pointer event was handled
	 */
	public boolean handlePointer(int x, int y) {
		return false;
	}

}
