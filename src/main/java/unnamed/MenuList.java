package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;

/**
 * The menu that a soft key opens when its side holds several commands: up and down move, fire or
 * the same soft key runs the selected command, the other soft key closes the menu.
 */
public final class MenuList {

	/** Height of a row; 0 takes the height from the command font. */
	public static int itemHeight = 0;

	private final BaseScreen screen;
	private final Vector items;
	private final int side;
	private int selected = 0;

	MenuList(BaseScreen screen, Vector items, int side) {
		this.screen = screen;
		this.items = items;
		this.side = side;
	}

	/** Every key goes to the open menu. */
	public final boolean handleKey(int keyCode) {
		if (keyCode == -1) {
			// Adding size - 1 before the modulo keeps the index non-negative, so up from the top
			// wraps to the bottom: with 3 items, 0 becomes 2.
			selected = (selected + items.size() - 1) % items.size();
		} else if (keyCode == -2) {
			selected = (selected + 1) % items.size();
		} else if (keyCode == -5 || keyCode == (side == 0 ? -6 : -7)) {
			run((MenuItem) items.elementAt(selected));
			return true;
		} else if (keyCode == -6 || keyCode == -7) {
			screen.menu = null;
		}
		// Every key is taken while the menu is open, even one that does nothing, so none reaches
		// the screen behind it.
		screen.requestRepaint();
		return true;
	}

	/** A tap on a row runs it; a tap anywhere else closes the menu. */
	final void tap(int x, int y) {
		int row = (y - getTop()) / rowHeight();
		// Integer division rounds toward zero, so a tap up to a row above the menu would give row
		// 0. The y test rules that out.
		if (y >= getTop() && row < items.size()) {
			run((MenuItem) items.elementAt(row));
		} else {
			screen.menu = null;
			screen.requestRepaint();
		}
	}

	private void run(MenuItem item) {
		// The menu is closed before the command runs, so a command that opens another menu keeps
		// it.
		screen.menu = null;
		screen.requestRepaint();
		screen.handleCommand(item);
	}

	private static int rowHeight() {
		return itemHeight > 0 ? itemHeight : CommandBar.getFont().lineHeight + 6;
	}

	private int getTop() {
		// The menu sits right above the command bar and grows upward by one row per command.
		return AppCanvas.getScreenHeight() - CommandBar.getHeight() - items.size() * rowHeight();
	}

	final void paint(Graphics g) {
		TextFont font = CommandBar.getFont();
		// The menu is two thirds of the screen wide, against the left or the right edge by side.
		int width = AppCanvas.getScreenWidth() * 2 / 3;
		int x = side == 0 ? 0 : AppCanvas.getScreenWidth() - width;
		int rowHeight = rowHeight();
		int top = getTop();
		g.setColor(CommandBar.highlightColor);
		g.fillRect(x, top, width, items.size() * rowHeight);
		for (int i = 0; i < items.size(); i++) {
			if (i == selected) {
				g.setColor(CommandBar.selectedColor);
				g.fillRect(x, top + i * rowHeight, width, rowHeight);
			}
			font.loadSkin(CommandBar.textColor);
			// Labels are centred in their row and right-aligned 4 pixels inside the menu's right
			// edge.
			font.drawSequence(g, top + i * rowHeight + (rowHeight - font.lineHeight) / 2, x + width - 4,
					((MenuItem) items.elementAt(i)).label);
		}
		g.setColor(CommandBar.textColor);
		g.drawRect(x, top, width - 1, items.size() * rowHeight);
	}
}
