package unnamed;

/**
 * The glyph codes of one paragraph, as a font's encodeBuffer made them, with the paragraph's index
 * in its list.
 */
public final class CodeSource {

	/** The paragraph's index in its list. */
	public int index;

	/** The number of codes. */
	public int length;

	private final short[] codes;

	public CodeSource(int index, short[] codes) {
		this.index = index;
		this.codes = codes;
		// The array is kept as given, not copied, so later changes to it show through codeAt.
		this.length = codes.length;
	}

	/** The code at offset i; an offset outside 0..length-1 throws. */
	public final short codeAt(int i) {
		return codes[i];
	}
}
