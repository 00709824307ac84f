/*
 * Lists the available books and offers back and search commands. Each item's name is a key such as
 * "ad/ad", and MainMenuScreen.getItemData turns that key into the item's glyph label. The
 * constructor stores itself in a static field. The two static getters read the selection of that
 * most recently constructed screen, so other screens can ask for the current book without holding
 * a reference.
 */
package app;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;
import sama.framework.app.AppUtils;

import unnamed.AppHost;
import unnamed.ComponentScreen;
import unnamed.DarkRenderer;
import unnamed.FontLarge;
import unnamed.ListItem;
import unnamed.ItemListView;
import unnamed.MenuItem;
import unnamed.TextFont;

public final class BookListScreen extends ComponentScreen {

	/**
	 * Set by each constructor; getCurrentBookData and getCurrentBookName dereference it, so they
	 * need a BookListScreen to have been constructed first.
	 */
	private static BookListScreen instance;

	public BookListScreen(AppHost host) {
		super(host, (byte) 0);
		instance = this;
	}

	protected final void buildList(ItemListView itemList) {
		itemList.setCircular(false);
		itemList.addItem(new ListItem(0, null, MainMenuScreen
				.getItemData("ad/ad"), "ad/ad"));
		itemList.addItem(new ListItem(1, null, MainMenuScreen
				.getItemData("am/am"), "am/am"));
		itemList.addItem(new ListItem(2, null, MainMenuScreen
				.getItemData("zi/zi"), "zi/zi"));

		itemList.addItem(new ListItem(3, null, MainMenuScreen
				.getItemData("mo/mo"), "mo/mo"));
		// The fifth item, id 4, is added only when Application.isArabic is false, so the Arabic
		// list has four entries.
		if (!Application.isArabic) {
			itemList.addItem(new ListItem(4, null, MainMenuScreen
					.getItemData("ha/ha"), "ha/ha"));
		}
	}

	protected final void createCommands() {
		short[] backTitle = {161, 164, 125, 75, 114, 154};
		short[] searchTitle = {165, 63, 152, 132, 164, 163};
		if (Application.isArabic) {
			searchTitle = new short[] {153, 136, 130, 49, 130};

			backTitle = new short[] {127, 145, 60, 97};
		}

		// Back, id 1, returns to the MainMenuScreen singleton; search, id 2, is also the default
		// command and builds a new SearchScreen each time.
		addCommand(new MenuItem(1, backTitle), 0);
		addCommand(new MenuItem(2, searchTitle), 1);
		setDefault(new MenuItem(2, searchTitle));
	}

	protected final void drawTitle(Graphics g) {
		short[] title = {165, 63, 152, 132, 164, 163, -2, 67, 136, 130, 61, 131, 57, -2, 145, 118, 152, 144, 60,
				-2, 23, 23, 23};
		if (Application.isArabic) {
			title = new short[] {137, 130, 131, -2, 67, 144, 164, 73, -2, 165, 71, 160, 136, 150, -2, 23, 23, 23};
		}

		TextFont font = null;
		if (AppUtils.displayMode == 1) {
			font = FontLarge.getInstance();
		} else {
			font = DarkRenderer.getInstance();
		}
		font.loadSkin(0x647213);
		// The title is drawn twice, the second pass in the light skin one unit less in both
		// coordinates, so the dark first pass shows as a shadow.
		font.drawSequence(g, 3, height - 12, title);
		font.loadSkin(0xE3E6F1);
		font.drawSequence(g, 2, height - 13, title);
	}

	public final void handleCommand(MenuItem item) {
		switch (item.getId()) {
		case 1: {
			navigator.show(MainMenuScreen.getInstance());
			break;
		}
		case 2: {
			navigator.show(new SearchScreen(host));
			break;
		}
		}
	}

	public static short[] getCurrentBookData() {
		return MainMenuScreen.getItemData(instance.itemList.
				getSelected().name);
	}

	public static String getCurrentBookName() {
		return instance.itemList.getSelected().name;
	}
}
