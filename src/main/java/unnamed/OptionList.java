package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.AppUtils;

/**
 * A number field under its prompt: the digit keys enter a number of up to four digits, clear
 * deletes the last digit and a held clear deletes them all. getSelection() is the number entered,
 * 0 when there is none.
 */
public final class OptionList extends UiComponent {

	private static final int MAX_DIGITS = 4;

	private int number = 0;
	private int digits = 0;

	/** The two objects and the flag are not used; ScreenView.add gives the field its place. */
	public OptionList(ScreenView view, Object unused, short[] prompt, Object unused2, boolean flag) {
		super(prompt);
	}

	public final int getSelection() {
		return number;
	}

	private static TextFont getPromptFont() {
		return (AppUtils.displayMode == 1) ? FontLarge.getInstance() : DarkRenderer.getInstance();
	}

	private static TextFont getNumberFont() {
		return (AppUtils.displayMode == 1) ? DarkRenderer.getInstance() : FontFactory.getInstance();
	}

	private static int getBoxHeight() {
		return getNumberFont().lineHeight + 6;
	}

	/** The prompt line, the number box and a 3-pixel margin above, between and below them. */
	protected final int getDefaultHeight() {
		// With a 16-pixel prompt line and a 14-pixel number line: (16 + 3) + (14 + 6) + 6 = 45
		// pixels.
		return (glyphs == null ? 0 : getPromptFont().lineHeight + 3) + getBoxHeight() + 6;
	}

	public final boolean handleKey(int keyCode, boolean repeated) {
		// Key codes 48 to 57 are the characters '0' to '9'. Four digits keep the number at most
		// 9999.
		if (keyCode >= 48 && keyCode <= 57) {
			int digit = keyCode - 48;
			// A leading zero adds nothing, and a full field takes no more digits.
			if ((number != 0 || digit != 0) && digits < MAX_DIGITS) {
				number = number * 10 + digit;
				digits++;
			}
			// A digit that is refused is still reported as used.
			return true;
		}
		if (keyCode == -8) {
			// A held clear empties the field; a single clear drops the last digit, so 123 becomes
			// 12.
			if (repeated) {
				number = 0;
				digits = 0;
			} else if (digits > 0) {
				number /= 10;
				digits--;
			}
			return true;
		}
		return false;
	}

	public final void update() {
		Graphics g = getGraphics();
		int right = bounds.x + bounds.width - 3;
		int top = bounds.y + 3;
		if (glyphs != null) {
			TextFont promptFont = getPromptFont();
			promptFont.loadSkin(ListItem.textColor);
			promptFont.drawSequence(g, top, right, glyphs);
			top += promptFont.lineHeight + 3;
		}
		int boxHeight = getBoxHeight();
		g.setColor(0xFFFFFF);
		g.fillRect(bounds.x + 3, top, bounds.width - 6, boxHeight);
		g.setColor(isActive() ? 14255427 : 10066329);
		g.drawRect(bounds.x + 3, top, bounds.width - 6, boxHeight);
		// An empty field shows an empty box, not 0.
		if (digits > 0) {
			TextFont numberFont = getNumberFont();
			numberFont.loadSkin(EditBox.textColor);
			// The number is right-aligned 4 pixels inside the prompt's right edge, 3 pixels below
			// the box top.
			numberFont.drawSequence(g, top + 3, right - 4, numberFont.encode(String.valueOf(number)));
		}
	}
}
