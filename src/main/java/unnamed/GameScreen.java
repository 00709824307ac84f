package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen whose body is a BackedPagedList of text, made by loadContent on the first paint: up and
 * down scroll it a line, taps and drags go to its scroll bars.
 */
public abstract class GameScreen extends BaseScreen {

	public BackedPagedList pagedList;

	public GameScreen(AppHost host) {
		super(host);
	}

	public GameScreen(AppHost host, byte style) {
		super(host);
	}

	/** Makes pagedList. */
	protected abstract void loadContent();

	protected void render(Graphics g) {
		// The content is made lazily on the first paint. Until then pagedList is null, which the
		// key, tap and drag handlers check.
		if (pagedList == null) {
			loadContent();
		}
		pagedList.update();
	}

	public boolean handleKey(int keyCode, boolean repeated) {
		if (super.handleKey(keyCode, repeated)) {
			return true;
		}
		if (pagedList == null) {
			return false;
		}
		boolean moved = false;
		// -1 and -2 are the same up and down codes that ItemListView.onKey takes.
		if (keyCode == -1) {
			moved = pagedList.scrollUp();
		} else if (keyCode == -2) {
			moved = pagedList.scrollDown();
		}
		if (moved) {
			requestRepaint();
		}
		// A key that scrolled nothing is returned unhandled, so it can be used elsewhere.
		return moved;
	}

	public boolean handlePointer(int x, int y) {
		if (super.handlePointer(x, y)) {
			return true;
		}
		if (pagedList != null && pagedList.handlePointer(x, y)) {
			requestRepaint();
			return true;
		}
		return false;
	}

	public boolean onPointerDragged(int x, int y) {
		if (pagedList == null) {
			return false;
		}
		// Every drag repaints, whether or not the bars moved.
		pagedList.sideBarScroll(x, y);
		requestRepaint();
		return true;
	}
}
