package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppUtils;

/**
 * A screen whose body is an ItemListView: the list is made on the first show and filled by
 * buildList, and is active on every show; up and down move its selection, a tap selects a row and
 * a tap on the selected row runs the default command.
 */
public abstract class ComponentScreen extends BaseScreen {

	public ItemListView itemList;
	/** The first command of the right soft key, where a screen keeps one. */
	protected MenuItem firstItem;

	public ComponentScreen(AppHost host) {
		super(host);
	}

	public ComponentScreen(AppHost host, byte style) {
		super(host);
	}

	/** Fills the list. */
	protected abstract void buildList(ItemListView list);

	/** Makes the list with the font of the display mode and fills it. */
	protected void createList() {
		TextFont font = AppUtils.displayMode == 1 ? new DarkRenderer(ItemListView.fontSkin) : new FontFactory(ItemListView.fontSkin);
		itemList = new ItemListView(getScreenGraphics(), createViewport(), font, host.skin, host.selectionSkin, host.scrollSkin);
		buildList(itemList);
	}

	/** Fills the list again, keeping its position, and rebuilds the commands. */
	protected final void rebuildList() {
		// Both values are read before clearItems, because clearItems resets them to 0. scrollTo
		// then clamps them to the new row count.
		int position = itemList.scrollPosition;
		int index = itemList.currentIndex;
		itemList.clearItems();
		buildList(itemList);
		itemList.scrollTo(position, index);
		refreshCommands();
	}

	/** Rebuilds the commands; screens whose commands follow the list add theirs after this. */
	public void refreshCommands() {
		clearCommands();
		createCommands();
	}

	/** Runs on each show and each move of the selection. */
	public void onSelectionChanged() {
	}

	/** Called before the screen is left for one that may come back to it. */
	public void saveState() {
	}

	public void onShow() {
		super.onShow();
		// The list is made only on the first show. Later shows reuse it and only reactivate it.
		// Commands are built after the list, since a screen's commands may follow its rows.
		if (itemList == null) {
			createList();
			refreshCommands();
		}
		itemList.activate();
		onSelectionChanged();
	}

	protected void render(Graphics g) {
		itemList.paint(g);
	}

	public boolean handleKey(int keyCode, boolean repeated) {
		if (super.handleKey(keyCode, repeated)) {
			return true;
		}
		// onKey returns true only when the selection or the view moved, so other keys fall through
		// as unhandled.
		if (itemList.onKey(keyCode, repeated)) {
			onSelectionChanged();
			requestRepaint();
			return true;
		}
		return false;
	}

	public boolean handlePointer(int x, int y) {
		if (super.handlePointer(x, y)) {
			return true;
		}
		// The selection is read before the tap. This tells a tap on the already selected row (run
		// the default command) from a tap that moves the selection.
		ListItem before = itemList.getSelected();
		if (itemList.pointerPressed(x, y)) {
			// before != null keeps a tap on an empty list from running the default command.
			if (before != null && before == itemList.getSelected() && commandBar.defaultItem != null) {
				handleCommand(commandBar.defaultItem);
			} else {
				onSelectionChanged();
				requestRepaint();
			}
			return true;
		}
		return false;
	}

	public boolean onPointerDragged(int x, int y) {
		// Drag and release are always reported as handled, even outside the list.
		itemList.pointerDragged(x, y);
		return true;
	}

	public boolean onPointerReleased(int x, int y) {
		itemList.pointerReleased(x, y);
		return true;
	}
}
