package sama.framework.app;

import javax.microedition.lcdui.Image;

/**
 * A confirm and a cancel button over a captured image of the screen that opened it; confirming
 * calls onConfirm() and then shows that screen again.
 */
public class ImageDialog extends MessageDialog {

	/** No caller sets flag, so it changes nothing. */
	public ImageDialog(Image background, Portlet parent, ConfirmListener listener, boolean flag) {
		// With a background image the parent is not painted again under the box.
		super(background, parent, listener, null, null, 0, confirmLabel(), cancelLabel());
	}
}
