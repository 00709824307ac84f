package sama.framework.app;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GcRunner;

/**
 * The MIDlet: on its first start it shows the canvas, starts the collector thread and then shows
 * the portlet that getPortlet returns, built on a thread of its own so the canvas keeps taking
 * keys meanwhile.
 */
public abstract class Application extends MIDlet {

	/**
	 * Picks the Arabic labels in confirmLabel and createCommands.
	 */
	public static boolean isArabic = false;

	/** The one canvas; navigator.show(p) switches to another screen. */
	protected static AppCanvas navigator;

	/** The MIDlet that runs now, null once it has quit. */
	static Application running;
	private GcRunner gcRunner;

	public abstract Portlet getPortlet();

	protected void startApp() {
		// startApp runs again on each resume from pause; only the first start sets up, so resuming
		// keeps the current screen.
		if (gcRunner != null) {
			return;
		}
		running = this;
		new AppCanvas();
		Display.getDisplay(this).setCurrent(AppCanvas.canvas);
		gcRunner = new GcRunner();
		gcRunner.start();
		// getPortlet may take long; building it off this thread lets startApp return and the
		// canvas take keys meanwhile.
		new Thread(new Runnable() {
			public void run() {
				navigator.show(getPortlet());
			}
		}).start();
	}

	protected void pauseApp() {
		if (navigator != null && navigator.current != null) {
			navigator.current.onPause();
		}
	}

	protected void destroyApp(boolean unconditional) {
		if (gcRunner != null) {
			// Only flags the collector thread to stop; it is not waited for.
			gcRunner.finished = true;
		}
		if (navigator != null && navigator.current != null) {
			navigator.current.onClose();
		}
	}

	/** Ends the running MIDlet. */
	public static void quitApp() {
		Application app = running;
		if (app == null) {
			return;
		}
		// Cleared first, so a second quitApp returns at once and MessageDialog.confirm sees the
		// program has quit.
		running = null;
		app.destroyApp(true);
		app.notifyDestroyed();
	}
}
