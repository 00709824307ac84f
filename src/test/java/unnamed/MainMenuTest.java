/*
 * Drives the main menu with raw key codes and checks two things: which commands sit on the right
 * side of its command bar as the selection moves, and how exit asks for confirmation. The menu
 * comes from getInstance and is set back to its first item before each test. The loading screen is
 * a static field, so it is created only when still null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import app.MafatihApp;
import app.MainMenuScreen;
import sama.framework.app.ConfirmDialog;
import sama.framework.app.Headless;

public class MainMenuTest {

	private MainMenuScreen menu;

	@Before
	public void start() throws Exception {
		Headless.start();
		if (MafatihApp.loadingScreen == null) {
			MafatihApp.loadingScreen = new LoadingScreen();
		}
		// The menu is shared across tests, so the index is reset to 0 and onSelectionChanged
		// rebuilds the commands for that item.
		menu = MainMenuScreen.getInstance();
		menu.onShow();
		menu.itemList.setIndex(0);
		menu.onSelectionChanged();
	}

	/**
	 * Concatenates the ids of the items on sides[1], so items 0 and 1 give "01".
	 */
	private String rightIds() {
		Vector right = menu.commandBar.sides[1];
		StringBuffer ids = new StringBuffer();
		for (int i = 0; i < right.size(); i++) {
			ids.append(((MenuItem) right.elementAt(i)).getId());
		}
		return ids.toString();
	}

	@Test
	public void rightHandCommandsFollowTheSelection() {
		assertEquals("01", rightIds());
		menu.handleKey(-2, false);
		// Two presses of -2 move to an item that adds command 2.
		menu.handleKey(-2, false);
		assertEquals("012", rightIds());
		// Six presses in all leave the selected item at index 7, whose right side shows only
		// commands 0 and 1 again.
		for (int i = 0; i < 4; i++) {
			menu.handleKey(-2, false);
		}
		assertEquals(7, menu.itemList.getSelected().index);
		assertEquals("01", rightIds());
	}

	@Test
	public void exitAsksAndOnlyConfirmEndsTheProgram() {
		// Key -6 on the menu opens a ConfirmDialog; -6 on the dialog goes back to the menu without
		// quitting.
		menu.handleKey(-6, false);
		assertTrue(Headless.shown() instanceof ConfirmDialog);
		Headless.shown().handleKey(-6, false);
		assertSame(menu, Headless.shown());
		assertFalse(Headless.hasQuit());

		menu.handleKey(-6, false);
		// Key -7 on the dialog ends the program, which hasQuit sees as Application.running set to
		// null.
		Headless.shown().handleKey(-7, false);
		assertTrue(Headless.hasQuit());
	}
}
