package sama.framework.app;

import javax.microedition.lcdui.Image;

/**
 * A dialog with a confirm and a cancel button. With an ExitListener it asks before leaving the
 * program: its confirm button is labelled like the exit command of the main menu and confirming
 * calls exit(). With a ConfirmListener it is drawn over the parent painted anew and confirming
 * calls onConfirm() and then shows the parent again.
 */
public class ConfirmDialog extends MessageDialog {

	private final ExitListener exitListener;

	/** No caller sets flag, so it changes nothing. */
	public ConfirmDialog(Image background, Portlet parent, ExitListener listener, boolean flag) {
		this(background, parent, listener, null, flag);
	}

	/** message may be null. No caller sets flag, so it changes nothing. */
	public ConfirmDialog(Image background, Portlet parent, ExitListener listener, short[] message, boolean flag) {
		// No ConfirmListener is passed: notifyListener below sends confirmation to exitListener
		// instead.
		super(background, parent, null, message, null, 0, exitLabel(), cancelLabel());
		this.exitListener = listener;
	}

	public ConfirmDialog(Portlet parent, ConfirmListener listener) {
		// No background, so paint draws the parent anew under the box.
		super(null, parent, listener, null, null, 0, confirmLabel(), cancelLabel());
		this.exitListener = null;
	}

	/**
	 * Label of the confirm button when it leaves the program: MainMenuScreen's exit label, the same
	 * in both languages.
	 */
	private static short[] exitLabel() {
		return new short[] {133, 126, 61, 147};
	}

	/**
	 * Only one listener is ever set; the exit path never calls onConfirm.
	 */
	protected void notifyListener() {
		if (exitListener != null) {
			exitListener.exit();
		} else {
			super.notifyListener();
		}
	}
}
