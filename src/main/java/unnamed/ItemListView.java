package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A list of ListItem rows drawn over the skin: the row at currentIndex is selected, the rows from
 * scrollPosition on are in view. Labels run right to left. While the list is active its selected
 * row shows the selection image.
 */
public final class ItemListView extends UiComponent {

	/** The skin (colour id) that fonts built for lists are loaded with. */
	public static int fontSkin = 2;

	/** First row in view, and the selected row: the position pair that scrollTo restores. */
	public int scrollPosition = 0;
	public int currentIndex = 0;
	/** Moving past either end goes round to the other end. */
	public boolean wrapAround = false;
	/** While set, the selected row is drawn with its selection image. */
	public boolean rangeSet = true;

	/**
	 * Holds ListItem rows, in the order they were added.
	 */
	private final Vector items = new Vector();
	private final TextFont font;
	private final Image skin;
	private final Image selectionSkin;
	private final Image scrollSkin;
	/**
	 * With the default of 1, the left and right keys move one row like up and down.
	 */
	private int pageSize = 1;
	private boolean busy = false;
	/** Bit 0x1 draws a scroll bar, bit 0x2 wraps labels onto two lines. */
	private int mode = 0x1;
	/**
	 * -1 means no press began inside the list; drags are ignored until pointerPressed sets it.
	 */
	private int dragY = -1;

	public ItemListView(Graphics g, Rect bounds, TextFont font, Image skin, Image selectionSkin, Image scrollSkin) {
		super(g, bounds);
		this.font = font;
		this.skin = skin;
		this.selectionSkin = selectionSkin;
		this.scrollSkin = scrollSkin;
		this.active = true;
	}

	/** Adds a row; a row built from a name gets its label from the list's font. */
	public final void addItem(ListItem item) {
		// The label is encoded once, when the row is added. A row with neither label nor name
		// draws no text.
		if (item.label == null && item.name != null) {
			item.label = font.encode(item.name);
		}
		items.addElement(item);
	}

	/** The selected row, or null when the list is empty. */
	public final ListItem getSelected() {
		if (items.size() == 0) {
			return null;
		}
		// This relies on currentIndex staying within 0..size-1, which the moving methods keep.
		return (ListItem) items.elementAt(currentIndex);
	}

	public final int getItemCount() {
		return items.size();
	}

	public final void clearItems() {
		items.removeAllElements();
		scrollPosition = 0;
		currentIndex = 0;
	}

	public final void setCircular(boolean circular) {
		wrapAround = circular;
	}

	/** Rows that the left and right keys move by. */
	public final void setPageSize(int rows) {
		pageSize = rows;
	}

	public final void setMultiline(boolean multiline) {
		mode = multiline ? mode | 0x2 : mode & ~0x2;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	/** While busy the list takes no keys or taps. */
	public final void setBusy(boolean busy) {
		this.busy = busy;
	}

	public final void setBounds(Rect bounds) {
		this.bounds = bounds;
		// The number of rows in view changes with the height, so the position pair is clamped
		// again.
		scrollTo(scrollPosition, currentIndex);
	}

	/** Activates the list: its selected row shows. */
	public final void activate() {
		active = true;
	}

	/** Deactivates the list. */
	public final void deactivate() {
		active = false;
	}

	public final int getRowHeight() {
		// A positive MenuList.itemHeight overrides the font. Otherwise, with lineHeight 14, a row
		// is 22 pixels, or 36 with two-line labels.
		int h = MenuList.itemHeight > 0 ? MenuList.itemHeight : font.lineHeight + 8;
		return (mode & 0x2) != 0 ? h + font.lineHeight : h;
	}

	private int visibleRows() {
		// At least one row, so a list shorter than a row still scrolls and selects.
		return Math.max(1, bounds.height / getRowHeight());
	}

	/** Restores a position pair: the first row in view and the selected row. */
	public final void scrollTo(int position, int index) {
		// On an empty list min gives -1 and max raises it to 0.
		currentIndex = Math.max(0, Math.min(index, items.size() - 1));
		// Clamped so the last page stays full. Example: 20 rows, 5 in view, highest position 15.
		// showSelected may then override position so the selection stays in view.
		scrollPosition = Math.max(0, Math.min(position, items.size() - visibleRows()));
		showSelected();
	}

	public final void setIndex(int index) {
		scrollTo(scrollPosition, index);
	}

	private void showSelected() {
		if (currentIndex < scrollPosition) {
			scrollPosition = currentIndex;
		} else if (currentIndex >= scrollPosition + visibleRows()) {
			scrollPosition = currentIndex - visibleRows() + 1;
		}
	}

	/** Selects the next row; returns false when it could not move. */
	public final boolean scrollDown(boolean paint) {
		return move(1, paint);
	}

	/** Selects the previous row; returns false when it could not move. */
	public final boolean scrollUp(boolean paint) {
		return move(-1, paint);
	}

	private boolean move(int step, boolean paint) {
		int count = items.size();
		int next = currentIndex + step;
		if (next < 0 || next >= count) {
			// Wrapping needs at least two rows; otherwise the selection stays at the end.
			if (!wrapAround || count < 2) {
				return false;
			}
			next = step > 0 ? 0 : count - 1;
		}
		currentIndex = next;
		showSelected();
		if (paint) {
			draw();
		}
		return true;
	}

	/** Up and down move by a row, left and right by a page; returns true when the list moved. */
	public final boolean onKey(int keyCode, boolean repeated) {
		if (busy) {
			return false;
		}
		switch (keyCode) {
		case -1:
			return scrollUp(false);
		case -2:
			return scrollDown(false);
		case -3:
		case -4: {
			int old = currentIndex;
			// -4 moves back a page and -3 forward. setIndex clamps at the ends, so paging never
			// wraps.
			int step = keyCode == -4 ? -pageSize : pageSize;
			setIndex(currentIndex + step);
			// At an end the clamped index is unchanged, so the key is returned unhandled.
			return old != currentIndex;
		}
		}
		return false;
	}

	/** A tap on a row selects it. */
	public final boolean pointerPressed(int x, int y) {
		if (busy || !bounds.contains(x, y)) {
			return false;
		}
		dragY = y;
		// Example: row height 22 and a tap 50 pixels below the top selects the row 2 after
		// scrollPosition. A tap below the last row keeps the selection but still counts as
		// handled.
		int row = scrollPosition + (y - bounds.y) / getRowHeight();
		if (row < items.size()) {
			currentIndex = row;
		}
		return true;
	}

	/** Dragging by a row's height scrolls the view by a row. */
	public final void pointerDragged(int x, int y) {
		if (dragY < 0) {
			return;
		}
		// Integer division: a drag shorter than a row moves nothing until it reaches a full row.
		// Example: height 22, drag 50 up scrolls 2 rows, and the 6 pixels left over are dropped
		// when dragY resets.
		int rows = (dragY - y) / getRowHeight();
		if (rows != 0) {
			dragY = y;
			scrollPosition = Math.max(0, Math.min(scrollPosition + rows, items.size() - visibleRows()));
			// The selection is pulled back into the rows now in view.
			currentIndex = Math.max(scrollPosition, Math.min(currentIndex, scrollPosition + visibleRows() - 1));
			draw();
		}
	}

	public final void pointerReleased(int x, int y) {
		dragY = -1;
	}

	public final void update() {
		draw();
	}

	public final void draw() {
		paint(getGraphics());
	}

	/** Draws the rows in view again, with the background under them. */
	public final void redrawWithoutImage(boolean noUI) {
		draw();
	}

	public final void paint(Graphics g) {
		int rowHeight = getRowHeight();
		int rows = visibleRows();
		boolean scrollBar = (mode & 0x1) != 0 && items.size() > rows;
		// The caller's clip is saved and restored at the end, because clipRect only narrows it.
		int clipX = g.getClipX(), clipY = g.getClipY(), clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
		g.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);
		if (skin != null) {
			// The skin is copied from the same coordinates it covers on screen, so it must line up
			// with the screen.
			g.drawRegion(skin, bounds.x, bounds.y, bounds.width, bounds.height, 0, bounds.x, bounds.y,
					Graphics.TOP | Graphics.LEFT);
		}
		// Rows are drawn right to left from a 6-pixel right margin.
		int right = bounds.x + bounds.width - 6;
		for (int i = 0; i < rows && scrollPosition + i < items.size(); i++) {
			ListItem item = (ListItem) items.elementAt(scrollPosition + i);
			int top = bounds.y + i * rowHeight;
			if (active && rangeSet && scrollPosition + i == currentIndex) {
				// With a scroll bar showing, selectionSkin is used, otherwise scrollSkin. It is
				// cut to the row and aligned to the list's right edge.
				Image selection = scrollBar ? selectionSkin : scrollSkin;
				if (selection != null) {
					g.drawRegion(selection, 0, 0, Math.min(selection.getWidth(), bounds.width), Math.min(selection.getHeight(), rowHeight), 0,
							right + 6 - Math.min(selection.getWidth(), bounds.width), top, Graphics.TOP | Graphics.LEFT);
				}
			}
			int x = right;
			if (item.icon != null) {
				g.drawImage(item.icon, x, top + rowHeight / 2, Graphics.RIGHT | Graphics.VCENTER);
				x -= item.icon.getWidth() + 2;
			}
			font.loadSkin(ListItem.textColor);
			// The label's width runs to the left edge, less 8 pixels beside a scroll bar or 2
			// without.
			drawLabel(g, item.label, top, x, x - bounds.x - (scrollBar ? 8 : 2));
		}
		if (scrollBar) {
			// At least 6 pixels tall. Example: height 200, 5 rows in view, 20 rows gives 50.
			int barHeight = Math.max(6, bounds.height * rows / items.size());
			// The bar only shows when there are more rows than fit, so the divisor is positive.
			// Example: position 15 of 15 puts the bar at the bottom.
			int barTop = bounds.y + (bounds.height - barHeight) * scrollPosition / Math.max(1, items.size() - rows);
			g.setColor(ListItem.textColor);
			g.drawLine(bounds.x + 3, bounds.y, bounds.x + 3, bounds.y + bounds.height - 1);
			g.fillRect(bounds.x + 2, barTop, 3, barHeight);
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/** One line of the label, or with bit 0x2 two lines broken at a space. */
	private void drawLabel(Graphics g, short[] label, int top, int right, int width) {
		if (label == null) {
			return;
		}
		int rowHeight = getRowHeight();
		// One line when two-line labels are off or the label fits.
		if ((mode & 0x2) == 0 || font.measureCodes(label) <= width) {
			font.drawSequence(g, top + (rowHeight - font.lineHeight) / 2, right, label);
			return;
		}
		int split = 0;
		int w = 0;
		// Walks the glyphs while they still fit and keeps the last code -2 among them as the
		// break.
		for (int i = 0; i < label.length && w + font.measureCodes(new short[] {label[i]}) <= width; i++) {
			w += font.measureCodes(new short[] {label[i]});
			if (label[i] == -2) {
				split = i;
			}
		}
		// With no break found, or one at index 0, the label splits at its middle.
		if (split == 0) {
			split = label.length / 2;
		}
		short[] first = new short[split];
		// The code at split is dropped, so second is one shorter than the rest.
		short[] second = new short[label.length - split - 1];
		System.arraycopy(label, 0, first, 0, first.length);
		System.arraycopy(label, split + 1, second, 0, second.length);
		// Both lines are centred together in the row.
		int y = top + (rowHeight - 2 * font.lineHeight) / 2;
		font.drawSequence(g, y, right, first);
		font.drawSequence(g, y + font.lineHeight, right, second);
	}
}
