/*
 * Shows a centred logo on a solid background until any key or tap sets the public finished flag,
 * which MafatihApp.getPortlet polls.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Portlet;

import unnamed.ImageLoader;
import unnamed.MenuItem;

public final class SplashScreen extends Portlet {

	private Image logo;
	public boolean finished = false;

	public SplashScreen() {
		String imageName = "/1.bin";
		// Screens 240 or more wide load "/2.bin" instead of "/1.bin".
		if (getScreenWidth() >= 240) {
			imageName = "/2.bin";
		}
		logo = ImageLoader.load(imageName);
	}

	public final void paint() {
		Graphics g = getScreenGraphics();
		g.setColor(0x564306);
		g.fillRect(0, 0, getScreenWidth(), getScreenHeight());
		g.drawImage(logo, getScreenWidth() / 2, getScreenHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	public final void handleCommand(MenuItem i) {
	}

	public final boolean handleKey(int keyId, boolean repeated) {
		if (super.handleKey(keyId, repeated)) {
			return true;
		}

		// Any key the base class does not consume ends the splash and is reported as handled.
		finished = true;
		return true;
	}

	public final boolean handlePointer(int x, int y) {
		if (super.handlePointer(x, y)) {
			return true;
		}

		finished = true;
		return true;
	}
}
