package com.garrezo.akumalib.util;

/**
 * Tracks an elapsed-time counter between two readings, so a caller can tell whether a given
 * moment was crossed by the latest step. When the counter steps back, the readings start anew.
 */
public final class TimeMarks {

	/**
	 * Both readings start at negative infinity, so the first reading makes any mark at or below it
	 * count as crossed.
	 */
	private float before = Float.NEGATIVE_INFINITY;
	private float now = Float.NEGATIVE_INFINITY;

	/** Clears both readings, so marks that already passed can be crossed once more. */
	public void reset() {
		this.before = Float.NEGATIVE_INFINITY;
		this.now = Float.NEGATIVE_INFINITY;
	}

	/** Reads the next value of the elapsed-time counter. */
	public void at(float seconds) {
		// A counter that steps back starts a fresh window instead of leaving one where before
		// exceeds now.
		if (seconds < this.now) {
			this.reset();
		}

		// A stalled counter collapses the window, so no mark counts as crossed twice
		this.before = seconds == this.now ? seconds : this.now;
		this.now = seconds;
	}

	/** Tells whether the most recent reading stepped across the given mark. */
	public boolean passed(float seconds) {
		return this.before < seconds && seconds <= this.now;
	}

	/**
	 * Tells whether the most recent reading stepped across a positive multiple of the given
	 * interval: the latest one at or below the current reading.
	 */
	public boolean passedEvery(float every) {
		// With every 5 and now 12.3, last is 10; it counts only when the previous reading was
		// below 10.
		float last = (float) (Math.floor(this.now / every) * every);
		return last > 0 && this.passed(last);
	}
	
}
