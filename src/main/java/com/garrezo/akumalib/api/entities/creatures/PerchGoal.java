package com.garrezo.akumalib.api.entities.creatures;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Holds a perched creature still.
 */
public class PerchGoal extends Goal {

    private final CatchableCreature creature;

    public PerchGoal(CatchableCreature creature) {
        this.creature = creature;
        // Holding MOVE, LOOK and JUMP keeps other goals using those flags from running while
        // perched.
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        return creature.isPerched();
    }

    @Override
    public void m_8056_() {
        // Stops at once on start as well, so a path already under way does not carry the creature
        // off its perch.
        creature.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        // Keeps the navigation stopped for as long as the creature is perched.
        creature.m_21573_().m_26573_();
    }
}
