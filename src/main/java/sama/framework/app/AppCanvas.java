package sama.framework.app;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The one full-screen canvas. Portlets draw into its buffer image, which flush() shows; keys (with
 * repeat) and pointer events go to the portlet shown, in order, on a thread of their own.
 */
public final class AppCanvas {

	/**
	 * These are static, so a second AppCanvas would replace the canvas and buffer of the first.
	 */
	static Canvas canvas;
	private static Image buffer;
	private static Graphics bufferGraphics;

	/** The portlet shown now. */
	Portlet current;

	AppCanvas() {
		canvas = new Screen();
		// Screen's constructor has already set full-screen mode when the buffer is sized from the
		// canvas.
		buffer = Image.createImage(canvas.getWidth(), canvas.getHeight());
		bufferGraphics = buffer.getGraphics();
		Portlet.navigator = this;
		Application.navigator = this;
	}

	/** Hides the portlet shown, shows p and draws it. */
	public void show(Portlet p) {
		Portlet old = current;
		// current changes before onHide and onShow run, so events dispatched in the meantime go to
		// p.
		current = p;
		// Showing the portlet that is already shown skips onHide but still calls onShow and paints
		// it.
		if (old != null && old != p) {
			old.onHide();
		}
		p.onShow();
		p.paint();
		flush();
	}

	public static int getScreenWidth() {
		return buffer.getWidth();
	}

	public static int getScreenHeight() {
		return buffer.getHeight();
	}

	/** The buffer that portlets draw into. */
	public static Image getBufferImage() {
		return buffer;
	}

	public static Graphics getBufferGraphics() {
		return bufferGraphics;
	}

	/** Shows the buffer on the display. */
	public static void flush() {
		canvas.repaint();
		canvas.serviceRepaints();
	}

	/** Draws the shown portlet again and shows it. */
	public static void repaint() {
		Portlet p = Portlet.navigator.current;
		if (p != null) {
			p.paint();
		}
		flush();
	}

	/** Hands an event to the shown portlet. */
	private void dispatch(int type, int a, int b) {
		Portlet p = current;
		if (p == null) {
			return;
		}
		switch (type) {
		case KEY:
			p.handleKey(a, false);
			break;
		case KEY_REPEAT:
			p.handleKey(a, true);
			break;
		case PRESS:
			p.handlePointer(a, b);
			break;
		case DRAG:
			p.onPointerDragged(a, b);
			break;
		case RELEASE:
			p.onPointerReleased(a, b);
			break;
		}
	}

	private static final int KEY = 0, KEY_REPEAT = 1, PRESS = 2, DRAG = 3, RELEASE = 4;

	/**
	 * The display's events are queued and handed on by a thread of their own, so a portlet that
	 * animates while it handles a key does not hold up the display that shows its frames.
	 */
	private final class Screen extends Canvas implements Runnable {

		private final Vector events = new Vector();

		Screen() {
			setFullScreenMode(true);
			new Thread(this).start();
		}

		private void post(int type, int a, int b) {
			synchronized (events) {
				events.addElement(new int[] {type, a, b});
				events.notify();
			}
		}

		public void run() {
			while (true) {
				int[] event;
				synchronized (events) {
					while (events.isEmpty()) {
						try {
							events.wait();
						} catch (InterruptedException e) {
							// An interrupt while waiting ends the thread.
							return;
						}
					}
					// Events leave in the order they were posted.
					event = (int[]) events.elementAt(0);
					events.removeElementAt(0);
				}
				// A RuntimeException from a handler is printed and the loop goes on. An Error ends
				// the thread.
				try {
					dispatch(event[0], event[1], event[2]);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}

		protected void paint(Graphics g) {
			// This only copies the buffer, so portlets must draw into it before flush.
			g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		}

		protected void keyPressed(int keyCode) {
			post(KEY, keyCode, 0);
		}

		protected void keyRepeated(int keyCode) {
			post(KEY_REPEAT, keyCode, 0);
		}

		protected void pointerPressed(int x, int y) {
			post(PRESS, x, y);
		}

		protected void pointerDragged(int x, int y) {
			post(DRAG, x, y);
		}

		protected void pointerReleased(int x, int y) {
			post(RELEASE, x, y);
		}
	}
}
