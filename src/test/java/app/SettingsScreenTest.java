package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sama.framework.app.Headless;
import sama.framework.app.MessageDialog;
import unnamed.Options;

public class SettingsScreenTest {

	/** Drops the Options singleton, as a restart does, so that the store is read again. */
	@Before
	@After
	public void dropOptions() throws Exception {
		Field instance = Options.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// A static field, so no instance is passed.
		instance.set(null, null);
	}

	/** Options as the next start reads them. */
	private Options reload() throws Exception {
		dropOptions();
		return Options.getInstance();
	}

	/** The settings, opened from the main menu, which is their previous screen. */
	private static SettingsScreen openSettings() throws Exception {
		if (MafatihApp.loadingScreen == null) {
			// Named in full, since it is not imported.
			MafatihApp.loadingScreen = new unnamed.LoadingScreen();
		}
		SettingsScreen settings = new SettingsScreen(MafatihApp.loadingScreen, MainMenuScreen.getInstance());
		settings.onShow();
		return settings;
	}

	private static void press(SettingsScreen screen, int[] keys) {
		for (int i = 0; i < keys.length; i++) {
			screen.handleKey(keys[i], false);
		}
	}

	@Test
	public void saveStoresBothChoicesForTheNextStart() throws Exception {
		// start gives an empty record store, so the default options apply.
		Headless.start();
		SettingsScreen settings = openSettings();
		// Down twice and fire: the third font; down twice more and fire: display mode 2; save.
		press(settings, new int[] {-2, -2, -5, -2, -2, -5, -7});

		Options next = reload();
		assertEquals(2, next.getFontChoice());
		assertEquals(2, next.getDisplayMode());
	}

	@Test
	public void onlyAChangedDisplayModeStopsForTheMessage() throws Exception {
		Headless.start();
		// Save with nothing changed goes straight back to the main menu.
		press(openSettings(), new int[] {-7});
		assertSame(MainMenuScreen.getInstance(), Headless.shown());

		// The second display mode: the message shows, and its confirm ends the program.
		press(openSettings(), new int[] {-2, -2, -2, -2, -5, -7});
		assertTrue(Headless.shown() instanceof MessageDialog);
		// Confirming the message ends the program.
		Headless.shown().handleKey(-5, false);
		assertTrue(Headless.hasQuit());
	}
}
