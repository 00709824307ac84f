/*
 * Shows the numbered entries of one book, read from a resource, and opens the selected entry's
 * text in a LevelScreen. The book key and start offset are static, so getContentId and buildList
 * see the values of the most recently constructed screen. Scroll state is kept per book in the
 * static positions table: onHide stores it, and buildList restores it when the start offset is
 * negative. readContent, getTitleChars and getCurrentPage serve the LevelScreen opened from here,
 * all working on the currently selected item.
 */
package app;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;
import sama.framework.app.AppUtils;
import sama.framework.app.Portlet;

import unnamed.AppHost;
import unnamed.BookmarkStore;
import unnamed.ComponentScreen;
import unnamed.DarkRenderer;
import unnamed.FontFactory;
import unnamed.FontLarge;
import unnamed.ListItem;
import unnamed.ItemListView;
import unnamed.MenuItem;
import unnamed.StreamUtil;
import unnamed.TextFont;

public final class BookScreen extends ComponentScreen {

	private Portlet parentScreen;
	private static String contentId;
	/**
	 * Maps a book key to {scrollPosition, currentIndex}; entries outlive any single BookScreen.
	 */
	private static Hashtable positions = new Hashtable();
	private static int startOffset;

	public BookScreen(Portlet parent, AppHost host, String bookId, int offset) {
		super(host);
		contentId = bookId;
		startOffset = offset;
		parentScreen = parent;
	}

	protected final void createList() {
		TextFont font = null;
		if (AppUtils.displayMode == 1) {
			font = new DarkRenderer(ItemListView.fontSkin);
		} else {
			font = new FontFactory(ItemListView.fontSkin);
		}

		itemList = new ItemListView(getScreenGraphics(), createViewport(),
				font, host.skin, host.selectionSkin, host.scrollSkin);

		itemList.setCircular(true);
		// buildList, called next, turns circular scrolling back off.
		itemList.setPageSize(3);

		buildList(itemList);
	}

	protected final void buildList(ItemListView list) {
		list.setCircular(false);
		list.setMultiline(true);

		try {
			// Reads "/c/<key>.i" one StreamUtil.read record at a time until EOFException; record i
			// becomes an item with id i and label "i+1- text", so the third record of "ad/ad" is
			// labelled "3- ..." with id 2.
			InputStream stream = getClass().getResourceAsStream("/c/" + contentId + ".i");
			DataInputStream in = new DataInputStream(stream);
			try {
				int i = 0;
				for (;; i++) {
					StringBuffer buff = StreamUtil.read(in);
					list.addItem(new ListItem(i, null, null, new StringBuffer().
							append(i + 1).append("- ").append(buff.toString()).
							toString()));
				}
			} catch (EOFException eof) {
				stream.close();
			}
		} catch (Exception ex) {
		}

		// An offset of 0 or more selects that item by stepping down from the top with wrap-around
		// off; a negative offset restores the saved position instead.
		if (startOffset > -1) {
			list.wrapAround = false;
			for (int i = 0; i < startOffset; i++) {
				list.scrollDown(false);
			}

			// The down-then-up pair runs only when a next item exists, so it ends on the same
			// index it started from.
			if (list.currentIndex < list.getItemCount() - 1) {
				list.scrollDown(false);
				list.scrollUp(false);
			}
			list.wrapAround = true;
		} else {
			int[] data = (int[]) positions.get(contentId);
			if (data != null) {
				// When called from createList, itemList is the same view passed in as list.
				itemList.scrollTo(data[0], data[1]);
			}
		}
	}

	protected final void createCommands() {
		super.createCommands();

		short[] listTitle = {67, 114, 164, 55, 130, 57};
		short[] bookmarkTitle = {165, 63, 152, 82, 164, 73, -2, 161, 56, -2, 87, 54, 126, 119, 154, -2, 67, 62,
				152, 132, 162};

		if (Application.isArabic) {
			listTitle = new short[] {95, 126, 109};

			bookmarkTitle = new short[] {165, 71, 62, 82, 72, -2, 165, 71, 50, -2, 165, 71, 86, 54, 126, 121, -2,
					165, 71, 66, 62, 152, 132, 162};

		}

		MenuItem verseList = new MenuItem(2, listTitle);
		addCommand(verseList, 1);

		// The bookmark command, id 3, is left out for the "q/qr" book.
		if (!contentId.equals("q/qr")) {
			addCommand(new MenuItem(3, bookmarkTitle), 1);
		}
		setDefault(verseList);
	}

	public final void handleCommand(MenuItem item) {
		switch (item.getId()) {
		case 1: {
			navigator.show(parentScreen);
			break;
		}
		case 2: {
			// Saves the scroll state first, so coming back to this book restores it.
			onHide();
			navigator.show(new LevelScreen(host, this, null,
					null, this));
			break;
		}
		case 3: {
			// Stores the book key with the selected item's index and name. When the parent is a
			// BookmarkScreen, that list is reloaded.
			BookmarkStore.getInstance().add(contentId,
					itemList.getSelected().index, itemList.getSelected().name);
			// Only an exact BookmarkScreen parent reloads; subclasses do not match.
			if (parentScreen.getClass().equals(BookmarkScreen.class)) {
				BookmarkScreen bookmarks = (BookmarkScreen) parentScreen;
				bookmarks.reloadBookmarks();
				bookmarks.itemList.deactivate();
			}

			break;
		}
		}
	}

	protected final void drawTitle(Graphics g) {
		TextFont font = null;
		if (AppUtils.displayMode == 1) {
			font = FontLarge.getInstance();
		} else {
			font = DarkRenderer.getInstance();
		}
		font.loadSkin(0x647213);

		short[] title = MainMenuScreen.getItemData(contentId);
		font.drawCentered(g, 3, height / 2, title);
		font.loadSkin(0xE3E6F1);
		font.drawCentered(g, 2, height / 2 - 1, title);
	}

	public final int getItemCount() {
		return itemList.getItemCount();
	}

	public final StringBuffer readContent() {
		StringBuffer buff = null;
		try {
			// Entry text comes from "/c/" + key + index + ".c"; key "ad/ad" with index 3 gives
			// "/c/ad/ad3.c". If the read hits end of stream, or an exception occurs before it
			// returns, the result is null.
			InputStream stream = getClass().getResourceAsStream("/c/" + contentId +
					itemList.getSelected().index + ".c");
			DataInputStream in = new DataInputStream(stream);
			try {
				buff = StreamUtil.read(in);
			} catch (EOFException eof) {
			}
			stream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return buff;
	}

	public final short[] getTitleChars() {
		return itemList.getSelected().getLabel();
	}

	public final void onHide() {
		positions.remove(contentId);
		// The new pair replaces any earlier entry for this book.
		int[] tmp = new int[]{itemList.scrollPosition, itemList.currentIndex};
		positions.put(contentId, tmp);
		super.onHide();
	}

	public static String getContentId() {
		return contentId;
	}

	public final int getCurrentPage() {
		return itemList.getSelected().index;
	}

	public final void selectItem(int index) {
		itemList.setIndex(index);
		itemList.deactivate();
	}
}
