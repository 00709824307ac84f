package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;
import sama.framework.app.Portlet;

/**
 * Base of the program's screens: the skin, the title drawn by drawTitle, the body drawn by render,
 * and the command bar with its soft keys, fire key and menu.
 */
public abstract class BaseScreen extends Portlet {

	protected AppHost host;
	/** Width of the title bar, which titles are centred on. */
	protected int height;
	/** The command bar; commandBar.paint(g) draws it. */
	protected final CommandBar commandBar = new CommandBar(this);
	/** The menu a soft key opened, or null. */
	protected MenuList menu;
	protected MenuItem backItem;
	protected boolean active = false;
	private boolean commandsCreated = false;
	private final boolean keyRepeat;

	public BaseScreen() {
		// Without a host paint draws no skin, and createViewport needs one.
		this(null, true);
	}

	public BaseScreen(AppHost host) {
		this(host, true);
	}

	/** keyRepeat: whether keys held down reach the screen again and again. */
	public BaseScreen(AppHost host, boolean keyRepeat) {
		this.host = host;
		this.keyRepeat = keyRepeat;
		// Taken once at construction: the screen width, which titles are centred on.
		this.height = getScreenWidth();
	}

	/** Adds the back command (id 1) on the left soft key. */
	protected void createCommands() {
		short[] backLabel = {161, 164, 125, 75, 114, 154};
		if (Application.isArabic) {
			backLabel = new short[] {127, 145, 60, 97};
		}
		backItem = new MenuItem(1, backLabel);
		// Back sits on the left soft key; CommandBar.add replaces an earlier command with id 1
		// there.
		addCommand(backItem, 0);
	}

	/** side 0 is the left soft key, side 1 the right one. */
	public final void addCommand(MenuItem item, int side) {
		commandBar.add(item, side);
	}

	/** The command that the fire key runs. */
	public final void setDefault(MenuItem item) {
		commandBar.defaultItem = item;
	}

	public final void clearCommands() {
		commandBar.clear();
	}

	/** The body of the screen, inside the frame. */
	protected Rect createViewport() {
		return new Rect(host.bounds);
	}

	public void onShow() {
		active = true;
		// Created on the first show, after the constructor has run, so a subclass's createCommands
		// sees its own fields. Later shows keep the bar as it was left.
		if (!commandsCreated) {
			commandsCreated = true;
			createCommands();
		}
		// Every show also counts as a resume.
		onResume();
	}

	public void onHide() {
		active = false;
		// An open menu is dropped on leaving, so coming back shows none.
		menu = null;
	}

	protected void drawTitle(Graphics g) {
	}

	protected void render(Graphics g) {
	}

	public void paint() {
		Graphics g = getScreenGraphics();
		// The order sets the layering: skin, title, body, bar, then any open menu on top.
		if (host != null) {
			g.drawImage(host.skin, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		drawTitle(g);
		render(g);
		commandBar.paint(g);
		if (menu != null) {
			menu.paint(g);
		}
	}

	/** Paints the screen and copies it into image. */
	public final void paint(Image image) {
		paint();
		// image must be mutable, as AppHost.capture gives; getGraphics on an immutable image
		// throws.
		image.getGraphics().drawImage(AppCanvas.getBufferImage(), 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/** Soft keys, the fire key and an open menu. */
	public boolean handleKey(int keyCode, boolean repeated) {
		// Returns true so a held key counts as used while doing nothing.
		if (repeated && !keyRepeat) {
			return true;
		}
		if (menu != null) {
			// An open menu takes every key, soft keys included.
			return menu.handleKey(keyCode);
		}
		if (keyCode == -6) {
			return commandBar.press(0);
		}
		if (keyCode == -7) {
			return commandBar.press(1);
		}
		// Without a default command fire is left unused.
		if (keyCode == -5 && commandBar.defaultItem != null) {
			handleCommand(commandBar.defaultItem);
			return true;
		}
		return false;
	}

	public boolean handlePointer(int x, int y) {
		if (menu != null) {
			// An open menu takes every tap, even one outside it.
			menu.tap(x, y);
			return true;
		}
		return commandBar.tap(x, y);
	}
}
