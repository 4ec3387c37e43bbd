package com.garrezo.akumalib.api.entities.creatures;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Now and then brings a flying creature down onto the ground below it. It only starts
 * while the creature is off the ground, not perched and not in water.
 *
 * <p>Frequency is a per-tick roll with a low chance, not a cooldown.
 */
public class LandingGoal extends Goal {

    /** Roughly one tick in this many starts a landing. */
    private static final int CHANCE = 200;

    /** How far under the creature to look for something to land on. */
    private static final int SEARCH_DEPTH = 16;

    private final CatchableFlyingCreature creature;

    @Nullable
    private BlockPos target;

    public LandingGoal(CatchableFlyingCreature creature) {
        this.creature = creature;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Any one of these ends the check before the random roll, so the roll is only spent while
        // the creature is airborne, unperched and dry.
        if (creature.m_20096_() || creature.isPerched() || creature.m_20069_()
                || creature.m_217043_().m_188503_(CHANCE) != 0) {
            return false;
        }
        // The target is found here rather than in start, so the goal never starts without a
        // landing spot.
        target = groundBelow(creature.m_9236_(), creature.m_20183_());
        return target != null;
    }

    @Override
    public boolean m_8045_() {
        // Ends once the creature is on the ground or its path is finished.
        return target != null && !creature.m_20096_() && !creature.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        // Aims at the centre of the block's top face; start can only follow a true canUse, so
        // target is not null here.
        creature.m_21573_().m_26519_(
                target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5, 1.0);
    }

    @Override
    public void m_8041_() {
        // Lands only if it ended within 2 blocks (squared distance under 4); a path cut short
        // elsewhere just drops the target.
        if (target != null && creature.m_20182_().m_82531_(
                target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5) < 4.0) {
            creature.land();
        }
        target = null;
    }

    /**
     * The spot a creature could stand in to land: the block above the first block with a
     * sturdy top face straight down from {@code from}, if that spot has no collision
     * shape. Gives up at the first fluid on the way down.
     */
    @Nullable
    static BlockPos groundBelow(Level level, BlockPos from) {
        // Checks SEARCH_DEPTH + 1 blocks, from the creature's own block down to 16 below.
        for (int step = 0; step <= SEARCH_DEPTH; step++) {
            BlockPos spot = from.m_6625_(step);
            BlockState state = level.m_8055_(spot);
            // Any fluid in the column stops the search, even if ground lies below it.
            if (!state.m_60819_().m_76178_()) {
                return null; // over fluid
            }
            if (state.m_60783_(level, spot, Direction.UP)) {
                BlockPos stand = spot.m_7494_();
                // A sturdy block with something solid on top gives no spot; the search does not go
                // on past it.
                return level.m_8055_(stand)
                        .m_60812_(level, stand).m_83281_() ? stand : null;
            }
        }
        return null;
    }
}
