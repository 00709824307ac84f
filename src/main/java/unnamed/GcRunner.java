package unnamed;

/**
 * Runs as a separate thread in the background, calling the garbage
 * collector every 14 seconds.
 */
public final class GcRunner implements Runnable {

	/** Boolean to signal the thread to terminate */
	public boolean finished = false;
	
	private static Thread runner = null;
	
	public final void run() {
		runner = Thread.currentThread();
		// The loop ends when another instance's run() replaces the static runner, or when finished
		// is set.
		while (runner == Thread.currentThread()) {
			try {
				System.gc();
				Thread.sleep(14000);
				// finished is checked only after the sleep, so stopping can take up to 14 seconds.
				if (this.finished) {
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void start() {
		new Thread(this).start();
	}

}
