/*
 * Starts the app headlessly and checks that its portlet is the main menu singleton. In Arabic mode
 * the menu lists ten entries with the first selected, and each down or up key moves the selection
 * by one entry.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import sama.framework.app.Headless;

public class MafatihAppTest {

	@Test
	public void startEndsOnTheMainMenuWithItsEntries() throws Exception {
		Headless.start();
		MainMenuScreen menu = (MainMenuScreen) new MafatihApp().getPortlet();
		assertSame(MainMenuScreen.getInstance(), menu);

		menu.onShow();
		// Arabic mode leaves out entry 6: ten entries, the first selected.
		assertEquals(10, menu.itemList.getItemCount());
		assertEquals(0, menu.itemList.getSelected().index);

		menu.handleKey(-2, false);
		menu.handleKey(-2, false);
		assertEquals(2, menu.itemList.getSelected().index);
		menu.handleKey(-1, false);
		assertEquals(1, menu.itemList.getSelected().index);
	}
}
