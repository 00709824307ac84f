/*
 * Shows the full text of the entry selected in a BookScreen as a paged view with a page counter,
 * plus commands for a verse list, a bookmark and options. The source screen, the search screen it
 * may come from and a saved range are static, so each constructor overwrites them for every
 * instance. loadContent pulls text through levelSource.readContent, encodes it with the font
 * chosen in Options and builds the paged list. A non-null parentList marks text opened from a
 * search, whose saved range is then applied. The shared PagedList.range is cleared otherwise and
 * on hide.
 */
package app;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;
import sama.framework.app.ConfirmDialog;
import sama.framework.app.ConfirmListener;
import sama.framework.app.AppUtils;
import sama.framework.app.Portlet;

import unnamed.AppHost;
import unnamed.ArabicFont;
import unnamed.BackedPagedList;
import unnamed.CodeBookmarkStore;
import unnamed.DarkRenderer;
import unnamed.DefaultFont;
import unnamed.FallbackFont;
import unnamed.FontFactory;
import unnamed.FontLarge;
import unnamed.GameScreen;
import unnamed.MenuItem;
import unnamed.Options;
import unnamed.PagedList;
import unnamed.Rect;
import unnamed.TextFont;

public final class LevelScreen extends GameScreen implements ConfirmListener {

	private Portlet returnScreen;
	private static BookScreen levelSource;
	private static SearchScreen parentList = null;
	private static int[] savedPosition = null;

	public LevelScreen(AppHost host, BookScreen levelSource,
			SearchScreen parentList, int[] savedPosition,
			Portlet returnScreen) {
		super(host);
		LevelScreen.levelSource = levelSource;
		LevelScreen.parentList = parentList;
		LevelScreen.savedPosition = savedPosition;
		this.returnScreen = returnScreen;
	}

	protected final void createCommands() {
		super.createCommands();

		short[] searchTitle = {63, 114, 164, 63, 56, 55, 164};
		short[] bookmarkCommandTitle = {131, 127, 147, -2, 63, 114, 164, 63, 56};
		short[] optionsTitle = {161, 126, 61, -2, 161, 56, -2, 133, 104, 23, 23, 23};

		if (Application.isArabic) {
			searchTitle = new short[] {95, 70, 164, 67, 164, 155};
			bookmarkCommandTitle = new short[] {165, 131, 127, 165, 147, -2, 95, 70, 164, 67, 53};
			optionsTitle = new short[] {165, 71, 164, 63, 152, 82, 164, 73, -2, 165, 71, 50, -2, 165, 71,
					118, 102, 126};
		}

		addCommand(new MenuItem(2, searchTitle), 1);
		addCommand(new MenuItem(3, bookmarkCommandTitle), 1);
		addCommand(new MenuItem(4, optionsTitle), 1);
	}

	/**
	 * Font choice follows the setting: 0, 1, anything else maps to three fonts, matching the radio
	 * order in SettingsScreen.
	 */
	protected final void loadContent() {
		TextFont font = null;
		StringBuffer source = levelSource.readContent();
		int fontSelection = Options.getInstance().getFontChoice();
		if (fontSelection == 0) {
			font = ArabicFont.getInstance();
		} else if (fontSelection == 1) {
			font = DefaultFont.getInstance();
		} else {
			font = FallbackFont.getInstance();
		}
		// The whole entry is encoded at once with the reading font chosen above.
		short[] encoded = font.encodeBuffer(source);
		pagedList = new BackedPagedList(getScreenGraphics(), createViewport(),
				encoded, font, 1, true, host.skin);
		pagedList.setMode(1);
		pagedList.setSideHeight(createViewport().height - 6);

		// Opened from a search: the saved range is restored. With more than 3 items, the view then
		// steps down min(3, visibleCount - 2) times, so a visibleCount of 4 gives 2 steps.
		if (parentList != null) {
			pagedList.setRange(savedPosition);

			if (pagedList.getItemCount() > 3) {
				int x = Math.min(3, pagedList.visibleCount - 2);
				for (int i = 0; i < x; i++) {
					pagedList.scrollDown();
				}
			}
		} else {
			// Clears the range shared by all paged lists, so a range from an earlier search does
			// not apply here.
			PagedList.range = null;
		}
	}

	public final void paint() {
		super.paint();
		Graphics g = getScreenGraphics();

		TextFont font = null;
		if (AppUtils.displayMode == 1) {
			font = DarkRenderer.getInstance();
		} else {
			font = FontFactory.getInstance();
		}
		font.loadSkin(0xFEFFCF);
		// Builds the footer "« n »" from the item count, so 12 items give "« 12 »". It uses the
		// display-mode font, not the reading font.
		short[] chars = font.encodeBuffer(new StringBuffer(new StringBuffer().append(
				"\u00AB ").append(
				new Integer(pagedList.getItemCount())).append(' ').append(
				'\u00BB').toString()));
		font.drawCentered(g, getScreenHeight() - font.lineHeight - 4, getScreenWidth() / 2, chars);

		flushScreen();
	}

	public final void handleCommand(MenuItem i) {
		switch (i.getId()) {
		case 1: {
			navigator.show(returnScreen);
			break;
		}
		case 2: {
			navigator.show(new VerseListScreen(host, levelSource, this));
			break;
		}
		case 3: {
			// The dialog calls back onConfirm, which stores the bookmark.
			navigator.show(new ConfirmDialog(this, this));
			break;
		}
		case 4: {
			navigator.show(new OptionsScreen(host, this));
			break;
		}
		}
	}

	protected final void drawTitle(Graphics g) {
		short[] title = levelSource.getTitleChars();

		TextFont font = null;
		if (AppUtils.displayMode == 1) {
			font = FontLarge.getInstance();
		} else {
			font = DarkRenderer.getInstance();
		}
		font.loadSkin(0x647213); // shadow
		font.drawSequence(g, 3, height - 12, title);
		font.loadSkin(0xE3E6F1);
		font.drawSequence(g, 2, height - 13, title);
	}

	protected final Rect createViewport() {
		// The text area is 4 units taller than the host bounds.
		Rect t = new Rect(host.bounds);
		t.height += 4;
		return t;
	}

	public final void onConfirm() {
		// Records the book key, the BookScreen's selected index and this text's item count.
		CodeBookmarkStore.getInstance().add(BookScreen.getContentId(),
				levelSource.getCurrentPage(), pagedList.getItemCount());
	}

	public final void selectItem(int index) {
		pagedList.scrollTo(index);
		requestRepaint();
	}

	public final void onHide() {
		super.onHide();
		// Runs after the superclass hide, so the shared range is cleared last.
		PagedList.range = null;
	}
}
