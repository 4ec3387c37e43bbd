// Stand-in for the base mod's AvoidBlockGoal: a mob goal to keep away from some blocks; on every try it looks for them around the mob, keeping where it found them and when it looked; fleeing is not simulated.
package xyz.pixelatedw.mineminenomi.entities.ai.goals;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.state.BlockState;

import xyz.pixelatedw.mineminenomi.api.WyHelper;

public class AvoidBlockGoal extends Goal {
    private final PathfinderMob entity;
    private final int range;
    private final Predicate<BlockState> avoided;
    /** Where the avoided blocks were found at the last look. */
    private final Set<BlockPos> cachedPositions = new HashSet<>();
    /** The game time of the last look. */
    private long lastCheck;

    public AvoidBlockGoal(PathfinderMob entity, int range, Predicate<BlockState> avoided) {
        this.entity = entity;
        this.range = range;
        this.avoided = avoided;
    }

    @Override
    public boolean m_8036_() {
        this.lastCheck = this.entity.m_9236_().m_46467_();
        this.cachedPositions.clear();
        this.cachedPositions.addAll(WyHelper.getNearbyBlocks(this.entity.m_20183_(), this.entity.m_9236_(), this.range, this.range, this.range, this.avoided));
        return !this.cachedPositions.isEmpty();
    }
}
