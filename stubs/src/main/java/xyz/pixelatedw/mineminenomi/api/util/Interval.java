// Stand-in for the base mod's Interval: a tick counter that lets something happen once every given number of ticks.
package xyz.pixelatedw.mineminenomi.api.util;

public class Interval {
    private final int interval;
    private int ticks;

    public Interval(int interval) {
        this.interval = interval;
    }

    /** Counts one tick; true once every interval ticks. */
    public boolean canTick() {
        this.ticks++;
        if (this.ticks >= this.interval) {
            this.ticks = 0;
            return true;
        }
        return false;
    }

    public int getInterval() {
        return this.interval;
    }

    /** Starts the count over, so the next tick comes a full interval from now. */
    public void restartIntervalToZero() {
        this.ticks = 0;
    }
}
