/*
 * Starts the app: forces Arabic mode, shows the splash screen for up to the frame delay, prepares
 * the shared loading screen and returns the first working screen.
 */
package app;

import sama.framework.app.Application;
import sama.framework.app.Device;
import sama.framework.app.Portlet;

import unnamed.FrameDelay;
import unnamed.LoadingScreen;

public class MafatihApp extends Application {

	public static LoadingScreen loadingScreen;

	public Portlet getPortlet() {
		isArabic = true;
		new AppConstants();
		final SplashScreen splashScreen = new SplashScreen();
		navigator.show(splashScreen);
		FrameDelay i = new FrameDelay(2000, 2000);
		// Polls every 10 ms until the delay ends or the splash reports a key or tap; the loading
		// screen is created on the first pass.
		while (i.active) {
			i.advance();
			try {
				Thread.sleep(10);
			} catch (InterruptedException ex) {
			}

			if (loadingScreen == null) {
				loadingScreen = new LoadingScreen();
			}
			if (splashScreen.finished) {
				break;
			}
		}

		// Covers the case where the loop body never ran.
		if (loadingScreen == null) {
			loadingScreen = new LoadingScreen();
		}
		// Devices with feature "m" get a fresh IntroScreen bound to the loading screen; all others
		// reuse the MainMenuScreen singleton.
		if (Device.hasFeature("m")) {
			return new IntroScreen(loadingScreen);
		} else {
			return MainMenuScreen.getInstance();
		}
	}
}
