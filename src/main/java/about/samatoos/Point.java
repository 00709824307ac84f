/*
 * Holds a mutable x/y pair; both constructors ignore their arguments.
 */
package about.samatoos;

final class Point {

    public int x;
    public int y;

    private Point(StartScreen x, byte b) {
    }

    Point(StartScreen x) {
        this(x, (byte)0);
    }
}
