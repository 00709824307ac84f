package unnamed;

/**
 * A command of a screen: an id that the screen's handleCommand tells apart, and its label glyphs.
 */
public final class MenuItem {

	private final int id;
	/**
	 * Glyph codes, drawn by the command font's drawSequence.
	 */
	public final short[] label;

	public MenuItem(int id, short[] label) {
		this.id = id;
		this.label = label;
	}

	public final int getId() {
		return id;
	}
}
