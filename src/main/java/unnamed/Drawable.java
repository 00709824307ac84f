/*
 * Declares painting at a given width with an active flag, and setting an ItemListener.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Drawable {

	/**
	 * Draw this object.
	 */
	public void paint(Graphics g, int width, boolean active);
	
	public void setListener(ItemListener listener);
	
}
