package com.garrezo.akumalib.client.firstperson;

import javax.annotation.Nullable;

/** A sequence of poses to play on the first-person arms, with an optional pose sequence per side. */
public interface ArmGesture {

    /** Length of the gesture in ticks. */
    int ticks();

    /** The right arm's poses, or null if the right arm never animates. */
    @Nullable float[][] right();

    /** The left arm's poses, or null if the left arm never animates. */
    @Nullable float[][] left();

    /** Whether the gesture cycles instead of playing once. */
    default boolean loops() { return false; }

    /** Whether the gesture is held as a resting pose. */
    default boolean held() { return false; }
}
