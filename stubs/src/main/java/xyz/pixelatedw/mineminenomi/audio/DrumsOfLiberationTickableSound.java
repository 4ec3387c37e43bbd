// Stand-in for the base mod's DrumsOfLiberationTickableSound: the drum beat of the Drums of Liberation; keeps how long it has played, no sound is played here.
package xyz.pixelatedw.mineminenomi.audio;

public class DrumsOfLiberationTickableSound {
    /** How many ticks the beat has played. */
    private float playTime;

    /** tick: run each tick while the beat plays, by the game's sound engine (not simulated here). */
    public void m_7788_() {
    }
}
