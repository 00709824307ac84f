/*
 * Runs up to three Animator segments in turn, each replacing the previous one once it stops
 * running, and maps each segment's value into one combined position.
 */
package unnamed;

/**
 * Chains three animation segments one after the other and exposes the
 * combined position.
 */
public final class SequenceAnimator {

	private int phase = 0;
	
	private int startValue;
	private int midValue;
	private int endValue;
	private int end;
	private int secondEnd;
	private int segmentSize;

	public int position;
	public boolean running;

	/** Current animator */
	private Animator current;
	
	
	/**
	 * With start 0, end 100 and range 40: end becomes 140, secondEnd 40 + 30 = 70 and segmentSize
	 * 30.
	 */
	public SequenceAnimator(int start, int end, int movementRange) {
		this.startValue = start;
		this.midValue = start;			
		this.endValue = start;
		this.end = end + movementRange;
		this.secondEnd = movementRange + movementRange*3/4;
		this.segmentSize = movementRange*3/4;
		
		this.running = true;
		this.phase = 0;
	}

	public final void advance() {
		if (current == null) {
			current = new Animator(this.startValue, this.end);
		}
		
		if (this.phase == 0 && !this.current.running) {
			current = new Animator(this.midValue, this.secondEnd);
			this.phase++;
		}
		
		if (this.phase == 1 && !this.current.running) {
			current = new Animator(this.endValue, this.segmentSize);
			this.phase++;
		}
		
		if (!this.current.running) {
			this.running = false;
		}
		
		// Phase 1 is mirrored from end, giving 140 - value in the example; phase 2 is offset so
		// that it starts from end - secondEnd, 140 - 70 = 70, plus value.
		this.current.step();
		this.position = this.current.value;
		if (this.phase == 1) {
			this.position = this.end - this.position;
		}
		
		if (this.phase == 2) {
			this.position = this.end - this.secondEnd + this.position;
		}
	}
}
