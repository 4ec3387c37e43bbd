package com.garrezo.akumalib.api.entities.creatures;

/**
 * How a creature reacts to a player it notices.
 */
public enum CreatureReaction {
    /**
     * Run from the player on the ground.
     */
    FLEE,
    /**
     * Fly off, as FlyAwayGoal does.
     */
    TAKE_OFF,
    ATTACK
}
