/*
 * Shows one page of fixed text loaded from a binary resource, titled with the item selected in its
 * HomeScreen parent; its one command returns there. It is built on MafatihApp.loadingScreen, which
 * MafatihApp.getPortlet must have set before construction. The reading font follows the same
 * Options mapping as LevelScreen. In non-Arabic mode a fixed footer row is appended after the
 * text.
 */
package app;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;
import sama.framework.app.AppUtils;

import unnamed.ArabicFont;
import unnamed.BackedPagedList;
import unnamed.DarkRenderer;
import unnamed.DefaultFont;
import unnamed.FallbackFont;
import unnamed.FontLarge;
import unnamed.GameScreen;
import unnamed.MenuItem;
import unnamed.Options;
import unnamed.PagedList;
import unnamed.TextFont;

public final class PageScreen extends GameScreen {

	private HomeScreen parentScreen;
	private int pageIndex;

	public PageScreen(HomeScreen parentScreen, int pageIndex) {
		super(MafatihApp.loadingScreen, (byte) 0);
		this.parentScreen = parentScreen;
		this.pageIndex = pageIndex;
	}

	protected final void createCommands() {
		short[] returnTitle = {161, 164, 125, 75, 114, 154};
		if (Application.isArabic) {
			returnTitle = new short[] {127, 145, 60, 97};
		}
		addCommand(new MenuItem(0, returnTitle), 0);
	}

	protected final void loadContent() {
		TextFont font = null;
		int fontSelection = Options.getInstance().getFontChoice();
		if (fontSelection == 0) {
			font = ArabicFont.getInstance();
		} else if (fontSelection == 1) {
			font = DefaultFont.getInstance();
		} else {
			font = FallbackFont.getInstance();
		}
		String lang = "";
		if (Application.isArabic) {
			lang = "ar";
		}
		// The resource name is "/a" + pageIndex + suffix; page 5 loads "/a5ar.bin" in Arabic mode
		// and "/a5.bin" otherwise.
		pagedList = new BackedPagedList(getScreenGraphics(), createViewport(), "/a"
				+ pageIndex + lang + ".bin", font, 1, true, host.skin);

		pagedList.setTextColor(0, 0xF4F3F3);
		if (!Application.isArabic) {
			short[] footerText = {19, 63, 98, 126, 165, 155, -2, 61, -2, 157, 48, 114, 62, 54, 164, 131, 165, 155,
					-2, 133, 60, 131, -2, 127, 165, -2, 67, 48, 152, 60, 165, 63, 48, 130, -2, 165, 125, -2, 103,
					126, 49, 84, -2, 171, 131, 127, 121, -2, -5, 105, 110, 102, 111, 64, 109, 111, 98, 105, 110,
					109, 111, 98, 105, 108, 101, 46, 99, 111, 109, -5, -2, -2, 49, 164, -2, 161, 56, -2, 115, 66,
					164, 127, 57, -2, 157, 48, 164, 67, 80, -2, -2, 42, 39, 38, 33, 40, 38, 40, 35, 34, 42, 33, -2,
					165, 127, 119, 164, 73, -2, 87, 126, 67, 164, 49, 48, 130, 23, 20};
			pagedList.addRow(footerText, font, 1);
		}
		// No search range applies to these pages, so the shared range is cleared.
		PagedList.range = null;
	}

	protected final void drawTitle(Graphics g) {
		short[] title = parentScreen.itemList.getSelected().getLabel();

		TextFont font = null;
		if (AppUtils.displayMode == 1) {
			font = FontLarge.getInstance();
		} else {
			font = DarkRenderer.getInstance();
		}
		font.loadSkin(0x647213); // shadow
		font.drawCentered(g, 3, height / 2, title);
		font.loadSkin(0xE3E6F1);
		font.drawCentered(g, 2, height / 2 - 1, title);
	}

	public final void handleCommand(MenuItem i) {
		// Any command goes back to the parent, since the item id is not checked.
		navigator.show(parentScreen);
	}
}
