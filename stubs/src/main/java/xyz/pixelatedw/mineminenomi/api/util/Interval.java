// Stand-in for the base mod's Interval: a tick counter that lets something happen once every given number of ticks.
package xyz.pixelatedw.mineminenomi.api.util;

public class Interval {
    private final int interval;
    /** Ticks counted since the last time it let something happen. */
    private float tick;

    public Interval(int interval) {
        this.interval = interval;
    }

    /** Counts one tick; true once every interval ticks. */
    public boolean canTick() {
        this.tick++;
        if (this.tick >= this.interval) {
            this.tick = 0;
            return true;
        }
        return false;
    }

    public int getInterval() {
        return this.interval;
    }

    /** Starts the count over, so the next tick comes a full interval from now. */
    public void restartIntervalToZero() {
        this.tick = 0;
    }
}
