package unnamed;

/**
 * The colours of a search-hit highlight, set by LoadingScreen: the span's fill, used when there is
 * no gradient, and the colour of its edge.
 */
public final class Highlight {

	/**
	 * The defaults equal Gradient.endColor and Gradient.startColor.
	 */
	public static int fillColor = 0xF3E7C3;
	public static int edgeColor = 0xBC8F5D;
}
