package unnamed;

/**
 * Told by a Drawable row when its state changed, e.g. a radio choice that was checked.
 */
public interface ItemListener {

	/** item is the row whose state changed. */
	public void itemChanged(Drawable item);
}
