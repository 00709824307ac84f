/*
 * Lets the user pick a reading font and a display mode, each as a radio group, and stores the
 * picks in Options when select is chosen. The list view is built lazily by whichever of onResume
 * or render runs first; after that, show and hide calls follow the screen's lifecycle. A display
 * mode change is not applied in place: handleCommand shows a message dialog instead of returning.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.ConfirmListener;
import sama.framework.app.AppUtils;
import sama.framework.app.MessageDialog;
import sama.framework.app.Portlet;

import unnamed.AppHost;
import unnamed.BaseScreen;
import unnamed.DarkRenderer;
import unnamed.FontLarge;
import unnamed.RadioChoice;
import unnamed.ItemStyle;
import unnamed.ListView;
import unnamed.MenuItem;
import unnamed.Options;
import unnamed.RadioGroup;
import unnamed.Rect;
import unnamed.TextFont;

/**
 * Settings screen with two radio groups, font choice and display mode, saved to Options on select.
 */
public final class SettingsScreen extends BaseScreen implements ConfirmListener {

	/**
	 * Null until buildMenu runs; handleKey, handlePointer, onHide and onClose use it without a
	 * check, so they rely on onResume or render having built it.
	 */
	private ListView listView;
	/**
	 * The five RadioChoice fields are read back through their checked flags in handleCommand.
	 */
	private RadioChoice defaultFontChoice;
	private Portlet previousScreen;
	private RadioChoice fallbackFontChoice;
	private RadioChoice arabicFontChoice;
	private RadioChoice displayMode1Choice;
	private RadioChoice displayMode2Choice;

	public SettingsScreen(AppHost host, Portlet previousScreen) {
		super(host, false);
		this.previousScreen = previousScreen;
	}

	private void buildMenu() {
		Options prefs = Options.getInstance();
		listView = new ListView(host.skin, null, getScreenGraphics(), createViewport());
		short[] header1 = {165, 63, 130, 165, 125, 57, -2, 83, 70, 68};

		ItemStyle header1Style;
		if (Application.isArabic) {
			short[] arabicHeader1 = {137, 144, 68, -2, 165, 71, 132, 104};
			header1Style = new ItemStyle(arabicHeader1, false, 0xffffff);
		} else {
			header1Style = new ItemStyle(header1, false, 0xffffff);
		}
		// Both headers use white text with the same highlight colour.
		header1Style.highlight = 0xbb884e;

		RadioGroup fontGroup = new RadioGroup(0x181d01);
		short[] arabicFontLabel = {79, 60, 141, 80};
		short[] defaultFontLabel = {67, 152, 60, 119, 104};
		short[] fallbackFontLabel = {131, 127, 115, 154};
		if (Application.isArabic) {
			arabicFontChoice = new RadioChoice(new short[] {111, 90, 48, 126});
			defaultFontChoice = new RadioChoice(new short[] {67, 152, 60, 119, 104});
			fallbackFontChoice = new RadioChoice(new short[] {79, 160, 48, 126});
		} else {
			arabicFontChoice = new RadioChoice(arabicFontLabel);
			defaultFontChoice = new RadioChoice(defaultFontLabel);
			fallbackFontChoice = new RadioChoice(fallbackFontLabel);
		}

		// The preselected font uses the same mapping as loading: 0 is arabicFontChoice, 1
		// defaultFontChoice, else fallbackFontChoice.
		int selected = prefs.getFontChoice();
		if (selected == 0) {
			arabicFontChoice.checked = true;
		} else if (selected == 1) {
			defaultFontChoice.checked = true;
		} else {
			fallbackFontChoice.checked = true;
		}
		listView.addItem(header1Style);
		fontGroup.addItem(arabicFontChoice);
		fontGroup.addItem(defaultFontChoice);
		fontGroup.addItem(fallbackFontChoice);
		listView.addItem(fontGroup);

		short[] header2 = {161, 124, 127, 75, 62, 66, 164, 49, 50, -2, 161, 126, 63, 164, 67, 56};

		if (Application.isArabic) {
			header2 = new short[] {153, 78, 160, 48, 126, -2, 165, 71, 160, 126, 63, 164, 67, 146};
		}
		ItemStyle header2Style = new ItemStyle(header2, false, 0xffffff);
		header2Style.highlight = 0xbb884e;

		RadioGroup displayModeGroup = new RadioGroup(0x181d01);
		short[] displayMode2Label = {161, 124, 127, 77}, displayMode1Label = {67, 94, 66, 60, 71, 50};
		if (Application.isArabic) {
			displayMode1Label = new short[] {95, 164, 131, 51};
			displayMode2Label = new short[] {79, 160, 48, 126};
		}
		displayMode1Choice = new RadioChoice(displayMode1Label);
		displayMode2Choice = new RadioChoice(displayMode2Label);
		// Display mode 1 preselects displayMode1Choice and 2 displayMode2Choice; any other stored
		// value leaves both unchecked.
		int displayMode = prefs.getDisplayMode();
		if (displayMode == 1) {
			displayMode1Choice.checked = true;
		} else if (displayMode == 2) {
			displayMode2Choice.checked = true;
		}
		listView.addItem(header2Style);
		displayModeGroup.addItem(displayMode1Choice);
		displayModeGroup.addItem(displayMode2Choice);
		listView.addItem(displayModeGroup);

		listView.handleKey(-2, false);
		listView.show();
	}

	public final void handleCommand(MenuItem item) {
		Options prefs = Options.getInstance();
		switch (item.getId()) {
		case 2: {
			// Reads back the radio state in the same order: defaultFontChoice gives 1,
			// fallbackFontChoice 2, otherwise 0.
			int selectedFont = 0;
			if (defaultFontChoice.checked) {
				selectedFont = 1;
			} else if (fallbackFontChoice.checked) {
				selectedFont = 2;
			}
			// The font is written only when it differs from the stored choice, while display mode
			// is written every time.
			if (selectedFont != Options.getInstance().getFontChoice()) {
				prefs.setFontChoice(selectedFont);
			}
			// Read before setDisplayMode so the test below compares old and new; for example,
			// stored mode 2 with only displayMode1Choice checked stores 1 and shows the dialog.
			int previousMode = prefs.getDisplayMode();
			// Display mode 1 unless displayMode2Choice is checked, so an unchecked pair stores 1.
			int requestedMode = 1;
			if (displayMode2Choice.checked) {
				requestedMode = 2;
			}
			prefs.setDisplayMode(requestedMode);
			// A display mode change paints the current screen into a captured image and shows a
			// message dialog over it instead of returning; confirming the dialog quits the app
			// through onConfirm.
			if (previousMode != requestedMode) {
				Image image = host.capture();
				paint(image);
				short[] message = {145, 54, 154, -2, 165, 95, 66, 164, 73, -2, 153, 90, 48, 48, 126, 165, 155, -2,
						71, 102, 86, 164, -2, 161, 126, 63, 164, 67, 56, -2, 127, 165, -2, 67, 144, 130, 131,
						165, -2, 165, 145, 126, 165, -2, 63, 66, 164, 49, 48, 130, 23};
				short[] title = {153, 164, 49, 48, 130};
				navigator.show(new MessageDialog(image, this, this, false, message,
						null, 120, title).create());
				return;
			}
			// falls through to return to the previous screen
		}
		// Case 2 reaches here when the display mode is unchanged.
		case 1: {
			navigator.show(previousScreen);
			break;
		}
		}
	}

	public final void onHide() {
		listView.hide();
	}

	public final void onClose() {
		listView.hide();

		super.onClose();
	}

	public final void onPause() {
		listView.show();
		super.onPause();
	}

	public final boolean handleKey(int keyId, boolean repeated) {
		// Screen-level keys take precedence over the list; a key the list consumes triggers a
		// repaint.
		if (super.handleKey(keyId, repeated)) {
			return true;
		}

		if (listView.handleKey(keyId, repeated)) {
			requestRepaint();
			return true;
		}

		return false;
	}

	public final void onResume() {
		super.onResume();

		if (listView == null) {
			buildMenu();
		}
		listView.show();
	}

	protected final void render(Graphics g) {
		if (listView == null) {
			buildMenu();
		}
		listView.paint(g);
	}

	protected final void drawTitle(Graphics g) {
		short[] title = {153, 62, 98, 48, 66, 164, 155};
		if (Application.isArabic) {
			title = new short[] {165, 95, 130, 165, 131, 165, 155};
		}

		TextFont font = null;
		if (AppUtils.displayMode == 1) {
			font = FontLarge.getInstance();
		} else {
			font = DarkRenderer.getInstance();
		}
		font.loadSkin(0x647213);
		font.drawCentered(g, 3, height / 2, title);
		font.loadSkin(0xE3E6F1);
		font.drawCentered(g, 2, height / 2 - 1, title);
	}

	protected final void createCommands() {
		short[] backTitle = {161, 164, 125, 75, 114, 154};
		short[] selectTitle = {129, 133, 48, 126, 57};
		if (Application.isArabic) {
			selectTitle = new short[] {107, 160, 104};

			backTitle = new short[] {127, 145, 60, 97};
		}

		// backItem is an inherited field; only the select command, id 2, saves settings.
		backItem = new MenuItem(1, backTitle);
		MenuItem selectButton = new MenuItem(2, selectTitle);

		addCommand(backItem, 0);
		addCommand(selectButton, 1);
	}

	protected final Rect createViewport() {
		// Shifts the inherited viewport one unit right and one up, and widens it by two.
		Rect r = new Rect(super.createViewport());
		r.x++;
		r.y--;
		r.width += 2;
		return r;
	}

	public final void onConfirm() {
		// Reached when the display-mode dialog is confirmed.
		Application.quitApp();
	}

	public final boolean handlePointer(int x, int y) {
		// Pointer events go to the list first, the reverse of handleKey's order. A consumed tap
		// repaints at once through paint rather than requestRepaint.
		if (listView.handlePointer(x, y)) {
			paint();
			return true;
		}

		return super.handlePointer(x, y);
	}
}
