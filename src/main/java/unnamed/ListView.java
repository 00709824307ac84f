package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.AppUtils;

/**
 * A list of settings over the skin: header rows (ItemStyle) and the choices of radio groups
 * (RadioChoice), one a row, labels running right to left. Up and down move the selection between
 * the choices, passing over the headers; fire or a tap on a choice checks it in its group. The
 * selected row stands out only while the list is shown.
 */
public final class ListView extends UiComponent {

	/** Fill behind the selected row. */
	public static int selectionColor = 0x986325;
	/** Skin id of the text drawn on selectionColor: 4, white. */
	public static int selectedTextSkin = 4;

	private final Image skin;
	/** The rows, each a Drawable; the RadioChoice ones can be selected. */
	private final Vector rows = new Vector();
	/** The selected row, -1 before the first move. */
	private int selected = -1;
	/** The first row in view. */
	private int firstVisible = 0;

	/** unused is not read. */
	public ListView(Image skin, Object unused, Graphics g, Rect bounds) {
		super(g, bounds);
		this.skin = skin;
	}

	/** The font of the rows, chosen by the display mode. */
	static TextFont getFont() {
		return AppUtils.displayMode == 1 ? DarkRenderer.getInstance() : FontFactory.getInstance();
	}

	static int getRowHeight() {
		// Without MenuList.itemHeight, a row is the font's line height plus 8 pixels, so a
		// 16-pixel line gives 24-pixel rows.
		return MenuList.itemHeight > 0 ? MenuList.itemHeight : getFont().lineHeight + 8;
	}

	public final void addItem(ItemStyle header) {
		rows.addElement(header);
	}

	/** Adds each choice of the group as a row. */
	public final void addItem(RadioGroup group) {
		for (int i = 0; i < group.choices.size(); i++) {
			rows.addElement(group.choices.elementAt(i));
		}
	}

	/** Up and down move the selection, fire checks it; returns true when the key did one of these. */
	public final boolean handleKey(int keyCode, boolean repeated) {
		switch (keyCode) {
		case -1:
			// Before the first move, selected is -1, so up starts at -2, finds no row and returns
			// false.
			return move(-1);
		case -2:
			return move(1);
		case -5:
			// Fire before any move has no row to check and leaves the key unused.
			if (selected < 0) {
				return false;
			}
			((RadioChoice) rows.elementAt(selected)).check();
			return true;
		}
		return false;
	}

	/** Selects the next choice row in the direction of step; false when there is none. */
	private boolean move(int step) {
		// The search starts one row past the selection and passes over headers. At either end the
		// selection stays put and false lets the key go elsewhere.
		for (int i = selected + step; i >= 0 && i < rows.size(); i += step) {
			if (rows.elementAt(i) instanceof RadioChoice) {
				selected = i;
				showSelected();
				return true;
			}
		}
		return false;
	}

	private int visibleRows() {
		// At least one row counts as visible, even when the bounds are shorter than a row, so the
		// scroll arithmetic never works with zero rows.
		return Math.max(1, bounds.height / getRowHeight());
	}

	/** Scrolls the selected row into view, with the header right above it when there is one. */
	private void showSelected() {
		int from = selected;
		// A header right above the selected choice is scrolled into view with it, so a group's
		// title shows above its first choice.
		if (from > 0 && !(rows.elementAt(from - 1) instanceof RadioChoice)) {
			from--;
		}
		if (from < firstVisible) {
			firstVisible = from;
		} else if (selected >= firstVisible + visibleRows()) {
			// Scrolling down makes the selected row the last one in view: with 5 rows visible and
			// row 7 selected, firstVisible becomes 3.
			firstVisible = selected - visibleRows() + 1;
		}
	}

	/** A tap on a choice row selects and checks it, and shows the list at once. */
	public final boolean handlePointer(int x, int y) {
		if (!bounds.contains(x, y)) {
			return false;
		}
		// With 24-pixel rows and firstVisible 2, a tap 50 pixels below the top falls in row 2 + 50
		// / 24 = 4.
		int row = firstVisible + (y - bounds.y) / getRowHeight();
		// A tap below the last row or on a header selects nothing.
		if (row >= rows.size() || !(rows.elementAt(row) instanceof RadioChoice)) {
			return false;
		}
		selected = row;
		((RadioChoice) rows.elementAt(row)).check();
		update();
		AppCanvas.flush();
		return true;
	}

	public final void update() {
		paint(getGraphics());
	}

	/** Draws the skin under the list, then the rows in view, each at its place. */
	public final void paint(Graphics g) {
		if (skin != null) {
			// The part of the skin under the bounds is copied back to the same place, so the rows
			// are drawn over a fresh background each time.
			g.drawRegion(skin, bounds.x, bounds.y, bounds.width, bounds.height, 0, bounds.x, bounds.y,
					Graphics.TOP | Graphics.LEFT);
		}
		int rowHeight = getRowHeight();
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		int last = Math.min(rows.size(), firstVisible + visibleRows());
		for (int i = firstVisible; i < last; i++) {
			int top = bounds.y + (i - firstVisible) * rowHeight;
			// Each row paints from its own origin, clipped to its height, so it cannot spill into
			// its neighbours.
			g.translate(bounds.x, top);
			g.clipRect(0, 0, bounds.width, rowHeight);
			((Drawable) rows.elementAt(i)).paint(g, bounds.width, active && i == selected);
			g.translate(-bounds.x, -top);
			// clipRect only narrows the clip, so the clip is restored after each row before the
			// next one is narrowed.
			g.setClip(clipX, clipY, clipWidth, clipHeight);
		}
	}
}
