package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A row of a ItemListView: its index (the first argument, which screens tell rows apart by), an
 * optional icon, its label glyphs and a name. A row built from a name gets its label from the
 * list's font when it is added.
 */
public final class ListItem {

	public static int textColor = 0;

	/**
	 * Screens tell rows apart by this value, not by their place in the list.
	 */
	public final int index;
	public final Image icon;
	public final String name;
	/**
	 * Not final and package-visible, so ItemListView.addItem can fill it from name.
	 */
	short[] label;

	public ListItem(int index, Image icon, short[] label, String name) {
		this.index = index;
		this.icon = icon;
		this.label = label;
		this.name = name;
	}

	public final short[] getLabel() {
		return label;
	}
}
