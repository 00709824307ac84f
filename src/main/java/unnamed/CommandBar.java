package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.AppUtils;

/**
 * The soft-key bar at the bottom of a screen: the commands of side 0 (left soft key) and side 1
 * (right soft key), and the default command that the fire key runs. A side with one command runs
 * it; a side with several opens a MenuList of them. The style statics are set by LoadingScreen.
 */
public final class CommandBar {

	public static boolean framed = true;
	public static boolean imageBackground = false;
	public static int textColor = 0;
	public static int highlightColor = 0xFFFFFF;
	public static int selectedColor = 0xCCCCCC;
	private static Image background;
	private static String style;

	private final BaseScreen screen;
	final Vector[] sides = new Vector[] {new Vector(), new Vector()};
	MenuItem defaultItem;

	CommandBar(BaseScreen screen) {
		this.screen = screen;
	}

	/** The font the labels are drawn with, chosen by the display mode. */
	static TextFont getFont() {
		return AppUtils.displayMode == 1 ? DarkRenderer.getInstance() : FontFactory.getInstance();
	}

	public static int getHeight() {
		// A line with 4 pixels above and below.
		return getFont().lineHeight + 8;
	}

	public static void setBackground(Image image) {
		background = image;
	}

	/** Names the look of the labels; "command_high" draws them on a highlight strip. */
	public static void setStyle(String name) {
		style = name;
	}

	/** Adds item to a side; a command with the same id on that side is replaced. */
	final void add(MenuItem item, int side) {
		Vector items = sides[side];
		for (int i = 0; i < items.size(); i++) {
			// Ids stay unique per side; the replacement keeps the old command's place.
			if (((MenuItem) items.elementAt(i)).getId() == item.getId()) {
				items.setElementAt(item, i);
				return;
			}
		}
		items.addElement(item);
	}

	final void clear() {
		sides[0].removeAllElements();
		sides[1].removeAllElements();
	}

	/** The soft key of a side: runs its one command or opens the menu of its commands. */
	final boolean press(int side) {
		Vector items = sides[side];
		if (items.size() == 0) {
			return false;
		}
		// One command runs at once; with more, a menu of all of them opens.
		if (items.size() == 1) {
			screen.handleCommand((MenuItem) items.elementAt(0));
		} else {
			screen.menu = new MenuList(screen, items, side);
			// Painted at once so the menu shows before the next key.
			screen.requestRepaint();
		}
		return true;
	}

	/** A tap on the bar presses the side it falls on. */
	final boolean tap(int x, int y) {
		// Only taps on the bar strip count; its top is the screen height less the bar height.
		if (y < AppCanvas.getScreenHeight() - getHeight()) {
			return false;
		}
		// The left half is side 0: on a 240-pixel screen x 119 presses left and 120 right.
		return press(x < AppCanvas.getScreenWidth() / 2 ? 0 : 1);
	}

	public final void paint(Graphics g) {
		int w = AppCanvas.getScreenWidth();
		int h = getHeight();
		int top = AppCanvas.getScreenHeight() - h;
		// The image is used only when the flag is set and an image was given; otherwise the strip
		// is filled.
		if (imageBackground && background != null) {
			g.drawImage(background, 0, top, Graphics.TOP | Graphics.LEFT);
		} else {
			g.setColor(highlightColor);
			g.fillRect(0, top, w, h);
		}
		if (framed) {
			g.setColor(textColor);
			g.drawLine(0, top, w, top);
		}
		TextFont font = getFont();
		for (int side = 0; side < 2; side++) {
			if (sides[side].size() == 0) {
				continue;
			}
			// Only the first command's label is shown, even when the side opens a menu.
			short[] label = ((MenuItem) sides[side].elementAt(0)).label;
			int width = font.measureCodes(label);
			// Side 0's label spans 4 to 4 + width; side 1's ends 4 pixels from the right edge.
			int right = side == 0 ? 4 + width : w - 4;
			if ("command_high".equals(style)) {
				g.setColor(selectedColor);
				// 2 pixels wider than the label on each side and 2 inside the bar's top and
				// bottom.
				g.fillRect(right - width - 2, top + 2, width + 4, h - 4);
			}
			font.loadSkin(textColor);
			font.drawRightAligned(g, top + (h - font.lineHeight) / 2, right - width, label);
		}
	}
}
