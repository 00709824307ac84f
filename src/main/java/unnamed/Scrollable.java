package unnamed;

/**
 * Something whose content moves under a fixed window, a line or a page at a time.
 */
public interface Scrollable {

	/** Moves one line on; false when already at the end. */
	boolean scrollDown();

	/** Moves one line back; false when already at the start. */
	boolean scrollUp();

	/**
	 * Moves a page on; unlike scrollDown, it returns nothing at the end.
	 */
	void pageDown();

	/**
	 * Moves a page back; unlike scrollUp, it returns nothing at the start.
	 */
	void pageUp();
}
