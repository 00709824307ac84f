package unnamed;

/**
 * Hands out the one Painter that every list shares.
 */
public final class PainterProvider {

	private static Painter instance;

	public static Painter getInstance() {
		// The Painter is made on first use; every later call returns that same one.
		if (instance == null)
			instance = new Painter();
		return instance;
	}
}
