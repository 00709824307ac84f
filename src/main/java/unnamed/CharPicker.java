package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppCanvas;
import sama.framework.app.AppUtils;

/**
 * A grid of the script's letters drawn above its text field (below it when there is no room
 * above), read right to left from the top right cell. While it is shown the arrow keys move the
 * selection, fire writes the selected letter into the field and closes the grid, clear closes it
 * without a letter, and any other key closes it and is left to the field.
 */
public final class CharPicker {

	/** Gap between the screen's sides and the grid; LoadingScreen widens it for display mode 2. */
	public static int padding = 10;

	/**
	 * Their order is the order in the grid, first at the top right.
	 */
	private static final String LETTERS = "\u0627\u0622\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e"
			+ "\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641"
			+ "\u0642\u06a9\u06af\u0644\u0645\u0646\u0648\u0647\u06cc\u0621\u0623\u0625\u0624\u0626\u0629";
	private static final int FILL_COLOR = 0xFFFFFF;
	private static final int BORDER_COLOR = 2011563;
	private static final int SELECTION_COLOR = 15125134;

	private final InputTarget target;
	private short[][] glyphs;
	/** A cell: as wide as the widest letter and as tall as a line, with a margin. */
	private int cellWidth;
	private int cellHeight;
	private boolean shown = false;
	private int selected = 0;

	public CharPicker(InputTarget target) {
		this.target = target;
	}

	/** Shows the grid with the first letter selected. */
	public final void showAbove() {
		// Glyphs and cell size are measured once, on the first show, with the font of the display
		// mode then.
		if (this.glyphs == null) {
			TextFont font = getFont();
			this.glyphs = new short[LETTERS.length()][];
			int widest = 0;
			for (int i = 0; i < this.glyphs.length; i++) {
				this.glyphs[i] = font.encode(LETTERS.substring(i, i + 1));
				widest = Math.max(widest, font.measureCodes(this.glyphs[i]));
			}
			// 3 pixels either side of the widest letter, 2 above and below a line.
			this.cellWidth = widest + 6;
			this.cellHeight = font.lineHeight + 4;
		}
		this.shown = true;
		// Each show starts again at the first letter.
		this.selected = 0;
		draw();
	}

	public final boolean isShown() {
		return this.shown;
	}

	/** Returns true when the grid used the key; a key it does not use closes it. */
	public final boolean handleKey(int keyCode) {
		// Columns follow the screen width at each key.
		int columns = getColumns();
		int next = this.selected;
		switch (keyCode) {
		// -1 and -2 move a whole row up or down.
		case -1:
			next -= columns;
			break;
		case -2:
			next += columns;
			break;
		case -3:
			// Letters run right to left, so left is the next letter.
			next++;
			break;
		case -4:
			next--;
			break;
		case -5:
			// Closed first, so the repaint that follows draws the field without the grid.
			hide();
			this.target.append(LETTERS.charAt(this.selected));
			AppCanvas.repaint();
			return true;
		case -8:
			hide();
			AppCanvas.repaint();
			return true;
		default:
			hide();
			AppCanvas.repaint();
			// false leaves the key to the field though the grid has closed.
			return false;
		}
		// Moves off either end are ignored. Sideways moves cross rows: with 8 columns, right from
		// letter 8 goes to 7, the left end of the row above.
		if (next >= 0 && next < LETTERS.length() && next != this.selected) {
			this.selected = next;
			draw();
			// Only the grid is redrawn and flushed; the screen under it is not painted again.
			AppCanvas.flush();
		}
		return true;
	}

	/** Closes the grid; the caller draws the screen again. */
	public final void hide() {
		this.shown = false;
	}

	private static TextFont getFont() {
		return (AppUtils.displayMode == 1) ? DarkRenderer.getInstance() : FontFactory.getInstance();
	}

	private int getColumns() {
		// At least one column however narrow the screen: 240 wide, padding 10, cells 16 give
		// (240-20-4)/16 = 13.
		return Math.max(1, (AppCanvas.getScreenWidth() - 2 * padding - 4) / this.cellWidth);
	}

	private void draw() {
		TextFont font = getFont();
		int columns = getColumns();
		// Rounded up: 14 letters in 13 columns need 2 rows.
		int rows = (LETTERS.length() + columns - 1) / columns;
		// 2 pixels of border space inside each side.
		int width = columns * this.cellWidth + 4;
		int height = rows * this.cellHeight + 4;
		int left = (AppCanvas.getScreenWidth() - width) / 2;
		Rect field = this.target.getBounds();
		// 2 pixels above the field; below it when that would start above the screen top.
		int top = field.y - height - 2;
		if (top < 0) {
			top = field.y + field.height + 2;
		}
		// Where it fits neither above nor below, it ends at the bottom of the screen.
		if (top + height >= AppCanvas.getScreenHeight()) {
			// Never above 0, so a grid taller than the screen runs off the bottom.
			top = Math.max(0, AppCanvas.getScreenHeight() - height - 1);
		}

		Graphics g = this.target.getGraphics();
		// The target's clip is saved and restored around the grid, so the field's next drawing
		// keeps its own clip.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		// +1 because drawRect covers width+1 by height+1 pixels.
		g.setClip(left, top, width + 1, height + 1);
		g.setColor(FILL_COLOR);
		g.fillRect(left, top, width, height);
		g.setColor(BORDER_COLOR);
		g.drawRect(left, top, width, height);
		font.loadSkin(EditBox.textColor);
		int right = left + width - 2;
		for (int i = 0; i < this.glyphs.length; i++) {
			// Column 0 is the rightmost; cellRight is a cell's right edge.
			int cellRight = right - (i % columns) * this.cellWidth;
			int cellTop = top + 2 + (i / columns) * this.cellHeight;
			if (i == this.selected) {
				g.setColor(SELECTION_COLOR);
				g.fillRect(cellRight - this.cellWidth, cellTop, this.cellWidth, this.cellHeight);
			}
			int w = font.measureCodes(this.glyphs[i]);
			// The x given is cellRight less half the spare width: cell 20 and glyph 12 give
			// cellRight - 4.
			font.drawSequence(g, cellTop + (this.cellHeight - font.lineHeight) / 2, cellRight - (this.cellWidth - w) / 2, this.glyphs[i]);
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
