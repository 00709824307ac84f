package unnamed;

/**
 * Moves value from start to end, a quarter of the way left (at least one) on each step; running
 * turns false once value has reached end.
 */
public final class Animator {

	public boolean running = true;
	public int value;
	private final int end;

	public Animator(int start, int end) {
		this.value = start;
		this.end = end;
		this.running = start != end;
	}

	public final void step() {
		if (!running) {
			return;
		}
		// Integer division: 0 to 10 gives 2, 4, 5, 6, 7, 8, 9, 10, the last steps forced to 1.
		int move = (end - value) / 4;
		if (move == 0) {
			move = end > value ? 1 : -1;
		}
		value += move;
		if (value == end) {
			running = false;
		}
	}
}
