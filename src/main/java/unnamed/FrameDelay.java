package unnamed;

import about.samatoos.LogoScreen;

/**
 * Moves delta from 0 to range over the given time: each advance() sets delta from the time
 * passed, and active turns false once the time is up and delta has reached range.
 */
public final class FrameDelay {

	public boolean active = true;
	public int delta = 0;

	private final int duration;
	private final int range;
	private long start = -1;

	public FrameDelay(int durationMs, int range) {
		this.duration = durationMs;
		this.range = range;
	}

	public final void advance() {
		long now = System.currentTimeMillis();
		// The clock starts at the first advance, not at construction, so time spent before the
		// first frame does not count.
		if (start < 0) {
			start = now;
		}
		long passed = now - start;
		// A duration of 0 or less ends on the first advance, before any division by it.
		if (passed >= duration) {
			delta = range;
			active = false;
		} else {
			// The long multiply keeps passed * range from overflowing. Example: duration 500,
			// range 100, passed 250 gives delta 50.
			delta = (int) (passed * range / duration);
		}
	}

	/** Sleeps on the calling thread. */
	public static void pause(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/** Sleeps in short steps and ends early once the screen has stopped. */
	public static void pause(int ms, LogoScreen screen) {
		long end = System.currentTimeMillis() + ms;
		// Waking every 10 ms ends the wait within about one step of the screen stopping.
		while (!screen.isStopped() && System.currentTimeMillis() < end) {
			pause(10);
		}
	}
}
