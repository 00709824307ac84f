/*
 * A mutable rectangle with public x, y, width and height, supporting a point test, outline drawing
 * and insets that shrink both sides.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Class to represent a bounding area with coordinates.
 */
public final class Rect {
	public Rect() {
	}
	
	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	public Rect(Rect source) {
		this.x = source.x;
		this.y = source.y;
		this.width = source.width;
		this.height = source.height;
	}
	
	public final String toString() {
		return new StringBuffer()
			.append("x:")
			.append(x)
			.append(", y:")
			.append(y)
			.append(", width:")
			.append(width)
			.append(", height:")
			.append(height)
			.toString();
	}
	
	/**
	 * Both edges are inclusive: a rect at x 0 with width 10 accepts tx 0 through 10, eleven
	 * columns.
	 */
	public final boolean contains(int tx, int ty) {
		if (tx >= x && tx <= x+width) {
			if (ty >= y && ty <= y+height) {
				return true;
			}
		}
		return false;
	}
	
	public final void draw(Graphics g) {
		// Subtracting 1 keeps the outline within exactly width by height pixels.
		g.drawRect(x, y, width-1, height-1);
	}
	
	/**
	 * Shrinks both sides: y 10 and height 50 with delta 5 give y 15 and height 40; a negative
	 * delta grows it, and no check keeps the height from going below zero.
	 */
	public final void insetVertical(int delta) {
		y += delta;
		height -= delta*2;
	}
	
	public final void insetHorizontal(int delta) {
		x += delta;
		width -= delta*2;
	}
	
	public int x;
	public int y;
	public int width;
	public int height;
}
