package unnamed;

/**
 * Multi-tap letter entry for a text field: each keypad key carries a set of letters of the
 * Arabic/Persian script. Pressing the same key again within a second replaces the letter just
 * entered with the next one of that key's set, going round; another key, a longer pause or reset()
 * starts a new letter. Key 0 gives a space.
 */
public final class KeyInput {

	/** A press of the same key within this many milliseconds changes the last letter. */
	private static final long TIMEOUT = 1000L;

	/** The letters of keys 0 to 9. */
	private static final String[] LETTERS = {
		" ",
		"\u0627\u0622\u0623\u0625\u0621\u0624\u0626",	// alef, alef forms, hamza forms
		"\u0628\u067e\u062a\u062b",						// beh peh teh theh
		"\u062c\u0686\u062d\u062e",						// jeem tcheh hah khah
		"\u062f\u0630\u0631\u0632\u0698",				// dal thal reh zain jeh
		"\u0633\u0634\u0635\u0636",						// seen sheen sad dad
		"\u0637\u0638\u0639\u063a",						// tah zah ain ghain
		"\u0641\u0642\u06a9\u06af",						// feh qaf keheh gaf
		"\u0644\u0645\u0646",							// lam meem noon
		"\u0648\u0647\u06cc\u0629"						// waw heh yeh teh marbuta
	};

	private final InputTarget target;
	private int lastKey = -1;
	private long lastTime;
	private int letter;

	public KeyInput(InputTarget target) {
		this.target = target;
	}

	/** Enters a letter for key 0 to 9. */
	public final void pressKey(int key) {
		// Other keys are ignored and leave the previous key and timing as they were.
		if (key < 0 || key >= LETTERS.length) {
			return;
		}
		String letters = LETTERS[key];
		long now = System.currentTimeMillis();
		// A key with a single letter, such as 0, always appends, so repeated presses of 0 give
		// several spaces.
		if (key == this.lastKey && now - this.lastTime < TIMEOUT && letters.length() > 1) {
			// Wraps round. Example: a 4-letter key pressed 5 times quickly ends on its first
			// letter.
			this.letter = (this.letter + 1) % letters.length();
			this.target.replaceLast(letters.charAt(this.letter));
		} else {
			this.letter = 0;
			this.target.append(letters.charAt(0));
		}
		// Time is taken from every press, so each quick press extends the window by another
		// second.
		this.lastKey = key;
		this.lastTime = now;
	}

	/** The next key press starts a new letter. */
	public final void reset() {
		// Clearing lastKey is enough, since no key then matches it.
		this.lastKey = -1;
	}
}
