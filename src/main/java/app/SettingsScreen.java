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
import unnamed.GlyphData;
import unnamed.ItemStyle;
import unnamed.ListView;
import unnamed.MenuItem;
import unnamed.Options;
import unnamed.RadioGroup;
import unnamed.Rect;
import unnamed.TextFont;

/**
 * Settings screen with two radio groups, font choice and direction, saved to Options on select.
 */
public final class SettingsScreen extends BaseScreen implements ConfirmListener {

	private ListView listView;
	private GlyphData optionA;
	private Portlet previousScreen;
	private GlyphData optionB;
	private GlyphData optionC;
	private GlyphData toggleA;
	private GlyphData toggleB;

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
		header1Style.highlight = 0xbb884e;

		RadioGroup fontGroup = new RadioGroup(0x181d01);
		short[] searchLabel = {79, 60, 141, 80};
		short[] browseLabel = {67, 152, 60, 119, 104};
		short[] backLabel = {131, 127, 115, 154};
		if (Application.isArabic) {
			optionC = new GlyphData(new short[] {111, 90, 48, 126});
			optionA = new GlyphData(new short[] {67, 152, 60, 119, 104});
			optionB = new GlyphData(new short[] {79, 160, 48, 126});
		} else {
			optionC = new GlyphData(searchLabel);
			optionA = new GlyphData(browseLabel);
			optionB = new GlyphData(backLabel);
		}

		// The preselected font uses the same mapping as loading: 0 is optionC, 1 optionA, else
		// optionB.
		int selected = prefs.getOptionOne();
		if (selected == 0) {
			optionC.initialized = true;
		} else if (selected == 1) {
			optionA.initialized = true;
		} else {
			optionB.initialized = true;
		}
		listView.addItem(header1Style);
		fontGroup.addItem(optionC);
		fontGroup.addItem(optionA);
		fontGroup.addItem(optionB);
		listView.addItem(fontGroup);

		short[] header2 = {161, 124, 127, 75, 62, 66, 164, 49, 50, -2, 161, 126, 63, 164, 67, 56};

		if (Application.isArabic) {
			header2 = new short[] {153, 78, 160, 48, 126, -2, 165, 71, 160, 126, 63, 164, 67, 146};
		}
		ItemStyle header2Style = new ItemStyle(header2, false, 0xffffff);
		header2Style.highlight = 0xbb884e;

		RadioGroup directionGroup = new RadioGroup(0x181d01);
		short[] leftLabel = {161, 124, 127, 77}, ltrLabel = {67, 94, 66, 60, 71, 50};
		if (Application.isArabic) {
			ltrLabel = new short[] {95, 164, 131, 51};
			leftLabel = new short[] {79, 160, 48, 126};
		}
		toggleA = new GlyphData(ltrLabel);
		toggleB = new GlyphData(leftLabel);
		// Direction 1 preselects toggleA and 2 toggleB; any other stored value leaves both
		// unchecked.
		int direction = prefs.getOptionTwo();
		if (direction == 1) {
			toggleA.initialized = true;
		} else if (direction == 2) {
			toggleB.initialized = true;
		}
		listView.addItem(header2Style);
		directionGroup.addItem(toggleA);
		directionGroup.addItem(toggleB);
		listView.addItem(directionGroup);

		// Sends key -2 once after building the list, before it is shown.
		listView.handleKey(-2, false);
		listView.show();
	}

	public final void handleCommand(MenuItem item) {
		Options prefs = Options.getInstance();
		switch (item.getId()) {
		case 2: {
			// Reads back the radio state in the same order: optionA gives 1, optionB 2, otherwise
			// 0.
			int selectedFont = 0;
			if (optionA.initialized) {
				selectedFont = 1;
			} else if (optionB.initialized) {
				selectedFont = 2;
			}
			if (selectedFont != Options.getInstance().getOptionOne()) {
				prefs.setOptionOne(selectedFont);
			}
			int previousDir = prefs.getOptionTwo();
			// Direction defaults to 1 unless toggleB is checked, so an unchecked pair stores 1.
			int requestedDir = 1;
			if (toggleB.initialized) {
				requestedDir = 2;
			}
			prefs.setOptionTwo(requestedDir);
			// A direction change paints the current screen into a captured image and shows a
			// message dialog over it instead of returning; confirming the dialog quits the app
			// through onConfirm.
			if (previousDir != requestedDir) {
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
		// Case 2 reaches here when the direction is unchanged.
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

		// The list is built lazily here or on first paint, whichever runs first.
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

		backItem = new MenuItem(1, backTitle);
		MenuItem selectButton = new MenuItem(2, selectTitle);

		addCommand(backItem, 0);
		addCommand(selectButton, 1);
	}

	/**
	 * Shifts the viewport one pixel right and up and widens it by two pixels.
	 */
	protected final Rect createViewport() {
		Rect r = new Rect(super.createViewport());
		r.x++;
		r.y--;
		r.width += 2;
		return r;
	}

	public final void onConfirm() {
		Application.quitApp();
	}

	/**
	 * Pointer presses reach the list first and repaint when it handles them; only unhandled
	 * presses go to the base screen.
	 */
	public final boolean handlePointer(int x, int y) {
		if (listView.handlePointer(x, y)) {
			paint();
			return true;
		}

		return super.handlePointer(x, y);
	}
}
