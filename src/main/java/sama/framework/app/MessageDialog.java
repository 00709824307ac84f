package sama.framework.app;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.CommandBar;
import unnamed.DarkRenderer;
import unnamed.FontFactory;
import unnamed.ListItem;
import unnamed.Rect;
import unnamed.TextFont;

/**
 * A box drawn over the screen it was opened from, with an optional title and message and a confirm
 * button, and a cancel button when it has a cancel label. Fire, the right soft key or a tap on the
 * confirm button confirm: the listener is told, and unless that moved on to another screen or quit
 * the program the parent is shown again. The left soft key or a tap on cancel shows the parent
 * again. The background is the captured image, or the parent painted anew when there is none.
 */
public class MessageDialog extends Portlet {

	/** Space between the box edge and what it holds, and between its parts. */
	private static final int PAD = 6;

	/**
	 * Null makes paint draw the parent anew on every paint.
	 */
	private final Image background;
	protected final Portlet parent;
	private final ConfirmListener listener;
	private final short[] message;
	private final short[] title;
	private final int height;
	private final short[] confirmLabel;
	private final short[] cancelLabel;

	private TextFont font;
	/** The message broken into lines that fit the box. */
	private Vector lines;
	private Rect box;
	private Rect confirmButton;
	private Rect cancelButton;

	/**
	 * A message with one button. listener may be null: confirming then only returns to parent.
	 * height is the least height of the box in pixels; it grows to fit the message. No caller sets
	 * flag, so it changes nothing.
	 */
	public MessageDialog(Image background, Portlet parent, ConfirmListener listener, boolean flag, short[] message,
			short[] title, int height, short[] buttonLabel) {
		this(background, parent, listener, message, title, height, buttonLabel, null);
	}

	/** cancelLabel null leaves out the cancel button. */
	protected MessageDialog(Image background, Portlet parent, ConfirmListener listener, short[] message, short[] title,
			int height, short[] confirmLabel, short[] cancelLabel) {
		this.background = background;
		this.parent = parent;
		this.listener = listener;
		this.message = message;
		this.title = title;
		this.height = height;
		this.confirmLabel = confirmLabel;
		this.cancelLabel = cancelLabel;
	}

	/** Label of the confirm button, as OptionsScreen labels its confirm command. */
	protected static short[] confirmLabel() {
		short[] confirmLabel = new short[] {153, 164, 49, 48, 130};
		if (Application.isArabic) {
			confirmLabel = new short[] {95, 126, 109};
		}
		return confirmLabel;
	}

	/** Label of the cancel button, as SearchScreen labels its cancel command. */
	protected static short[] cancelLabel() {
		return new short[] {153, 60, 83, 88};
	}

	/** Lays the box out for the screen; returns the dialog to show. */
	public Portlet create() {
		// Layout reads the screen size and the font of the current display mode at this moment.
		layout();
		return this;
	}

	private void layout() {
		font = AppUtils.displayMode == 1 ? DarkRenderer.getInstance() : FontFactory.getInstance();
		int screenWidth = getScreenWidth();
		int screenHeight = getScreenHeight();
		// A sixteenth on each side: a 240-pixel screen gives left 15 and width 210.
		int left = screenWidth / 16;
		int width = screenWidth - 2 * left;
		int lineHeight = font.lineHeight;
		// Text gets the box width less PAD on both sides.
		lines = wrap(message, width - 2 * PAD);

		// A line with 4 pixels above and below, as CommandBar sizes its bar.
		int buttonHeight = lineHeight + 8;
		int needed = PAD + buttonHeight + PAD;
		if (title != null) {
			needed += lineHeight + PAD;
		}
		if (lines.size() > 0) {
			needed += lines.size() * lineHeight + PAD;
		}
		// With 20-pixel lines, a title and two message lines: 6+28+6 = 40, +26 = 66, +46 = 112;
		// then at least height and at most the screen height less 2.
		int boxHeight = Math.min(screenHeight - 2, Math.max(height, needed));
		// Centred vertically on the screen.
		box = new Rect(left, (screenHeight - boxHeight) / 2, width, boxHeight);

		int buttonTop = box.y + box.height - PAD - buttonHeight;
		int buttonWidth = font.measureCodes(confirmLabel);
		if (cancelLabel != null) {
			buttonWidth = Math.max(buttonWidth, font.measureCodes(cancelLabel));
		}
		// Widest label plus 8 pixels each side, capped so two buttons and three gaps fit: width
		// 210 caps each at 96.
		buttonWidth = Math.min(buttonWidth + 16, (width - 3 * PAD) / 2);
		if (cancelLabel == null) {
			confirmButton = new Rect(box.x + (width - buttonWidth) / 2, buttonTop, buttonWidth, buttonHeight);
			cancelButton = null;
		} else {
			// The buttons sit on the side of their soft keys: confirm right, cancel left.
			confirmButton = new Rect(box.x + width - PAD - buttonWidth, buttonTop, buttonWidth, buttonHeight);
			cancelButton = new Rect(box.x + PAD, buttonTop, buttonWidth, buttonHeight);
		}
	}

	/** Breaks codes at gaps (-2) into lines no wider than width; a longer word has a line of its own. */
	private Vector wrap(short[] codes, int width) {
		Vector result = new Vector();
		if (codes == null) {
			return result;
		}
		int lineStart = 0;
		int lineEnd = -1;
		int i = 0;
		// i runs one past the end so the last word is measured like one ending at a gap.
		while (i <= codes.length) {
			if (i < codes.length && codes[i] != -2) {
				i++;
				continue;
			}
			// codes[lineStart..i) ends at a gap or the end.
			if (lineEnd >= 0 && font.measureCodes(copy(codes, lineStart, i)) > width) {
				result.addElement(copy(codes, lineStart, lineEnd));
				lineStart = lineEnd + 1;
			}
			lineEnd = i;
			i++;
		}
		// What follows the last break becomes the last line; a null or empty message gives no
		// lines.
		if (lineStart < codes.length) {
			result.addElement(copy(codes, lineStart, codes.length));
		}
		return result;
	}

	private static short[] copy(short[] codes, int start, int end) {
		// Copies codes[start..end), end excluded.
		short[] part = new short[end - start];
		System.arraycopy(codes, start, part, 0, part.length);
		return part;
	}

	public void paint() {
		// paint before create still lays out, so box and the buttons are set below.
		if (box == null) {
			layout();
		}
		Graphics g = getScreenGraphics();
		if (background != null) {
			g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		} else {
			parent.paint();
		}
		// Reset after the background so the box is not cut by a clip that painting left behind.
		g.setClip(0, 0, getScreenWidth(), getScreenHeight());

		g.setColor(CommandBar.highlightColor);
		g.fillRect(box.x, box.y, box.width, box.height);
		g.setColor(CommandBar.textColor);
		box.draw(g);
		// A second frame 2 pixels inside the box edge.
		g.drawRect(box.x + 2, box.y + 2, box.width - 5, box.height - 5);

		int centre = box.x + box.width / 2;
		int top = box.y + PAD;
		// Title and message use the list text colour; the buttons switch to the bar colour below.
		font.loadSkin(ListItem.textColor);
		if (title != null) {
			font.drawCentered(g, top, centre, title);
			top += font.lineHeight + PAD;
		}
		for (int i = 0; i < lines.size(); i++) {
			font.drawCentered(g, top, centre, (short[]) lines.elementAt(i));
			top += font.lineHeight;
		}

		font.loadSkin(CommandBar.textColor);
		paintButton(g, confirmButton, confirmLabel);
		if (cancelButton != null) {
			paintButton(g, cancelButton, cancelLabel);
		}
	}

	private void paintButton(Graphics g, Rect button, short[] label) {
		g.setColor(CommandBar.selectedColor);
		g.fillRect(button.x, button.y, button.width, button.height);
		g.setColor(CommandBar.textColor);
		button.draw(g);
		font.drawCentered(g, button.y + (button.height - font.lineHeight) / 2, button.x + button.width / 2, label);
	}

	public boolean handleKey(int keyCode, boolean repeated) {
		// A held key does nothing here, so holding fire cannot confirm twice.
		if (repeated) {
			return false;
		}
		// Fire (-5) and the right soft key (-7) confirm; the left soft key (-6) cancels.
		if (keyCode == -5 || keyCode == -7) {
			confirm();
			return true;
		}
		if (keyCode == -6) {
			cancel();
			return true;
		}
		return false;
	}

	public boolean handlePointer(int x, int y) {
		// Before the first layout there are no buttons to hit.
		if (box == null) {
			return false;
		}
		if (confirmButton.contains(x, y)) {
			confirm();
			return true;
		}
		if (cancelButton != null && cancelButton.contains(x, y)) {
			cancel();
			return true;
		}
		return false;
	}

	/** Tells the listener that the user confirmed. */
	protected void notifyListener() {
		if (listener != null) {
			listener.onConfirm();
		}
	}

	/**
	 * Tells the listener, then shows the parent again unless the listener showed another screen or
	 * quit the program.
	 */
	private void confirm() {
		notifyListener();
		// current still being this dialog means the listener showed nothing else; running null
		// means quitApp ran.
		if (navigator.current == this && Application.running != null) {
			navigator.show(parent);
		}
	}

	private void cancel() {
		// Cancelling never tells the listener.
		navigator.show(parent);
	}
}
