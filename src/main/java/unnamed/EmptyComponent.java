package unnamed;

/**
 * An empty component with no height and nothing to draw.
 */
public class EmptyComponent extends UiComponent {

	public EmptyComponent() {
		// Passes null glyphs, so the component has no label.
		super(null);
		super.enabled = true;
	}

	/**
	 * Zero height, so it takes no vertical space when positioned.
	 */
	protected final int getDefaultHeight() {
		return 0;
	}

	public final void update() {
	}

}
