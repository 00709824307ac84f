package about.samatoos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import sama.framework.app.Headless;
import sama.framework.app.Portlet;

public class AboutScreensTest {

	@Test
	public void backReturnsToTheParentOrEndsTheProgram() throws Exception {
		Headless.start();
		// An empty portlet is enough: the test checks only which portlet is shown.
		Portlet parent = new Portlet() {
		};
		StartScreen start = new StartScreen(parent);
		// A back key still held from the screen before does not act.
		start.handleKey(-6, true);
		assertNull(Headless.shown());
		start.handleKey(-6, false);
		assertSame(parent, Headless.shown());
		assertFalse(Headless.hasQuit());

		// Without a parent, back has nowhere to go and ends the program.
		new StartScreen(null).handleKey(-6, false);
		assertTrue(Headless.hasQuit());
	}

	@Test
	public void levelChangeMovesTheTextureByOneMenuHeightAndBack() throws Exception {
		Headless.start();
		// Its parent has no parent, so nothing but the menu is tested here.
		MenuScreen menu = new MenuScreen(new StartScreen(null));
		// The headless screen (176x220) cuts off the menu box and its switch, so the texture's
		// position is read from the screen's offset rather than from the pixels drawn.
		Field offset = MenuScreen.class.getDeclaredField("offset");
		offset.setAccessible(true);

		// Each change scrolls for 500 ms before the key returns; the menu box is 239 high and
		// there are two levels.
		menu.handleKey(-2, false);
		assertEquals(239, offset.getInt(menu));
		// Already on the second level, down leaves the offset at 239.
		menu.handleKey(-2, false);
		assertEquals(239, offset.getInt(menu));
		menu.handleKey(-1, false);
		assertEquals(0, offset.getInt(menu));
		// On the first level, up leaves the offset at 0.
		menu.handleKey(-1, false);
		assertEquals(0, offset.getInt(menu));
	}
}
