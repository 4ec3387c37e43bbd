// Stand-in for the base mod's PersonalSpaceTargetGoal: a goal that makes its mob target a hostile that comes within its personal space, for as long as one stays there.
package xyz.pixelatedw.mineminenomi.entities.ai.goals;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Enemy;

import xyz.pixelatedw.mineminenomi.api.helpers.GoalHelper;

public class PersonalSpaceTargetGoal extends Goal {
    private static final Predicate<Entity> IS_HOSTILE = entity -> entity instanceof Enemy;
    private final Mob mob;
    /** How near a hostile may come. */
    private final double range;

    public PersonalSpaceTargetGoal(Mob mob, double range) {
        this.mob = mob;
        this.range = range;
    }

    /** canUse: a hostile is within range. */
    @Override
    public boolean m_8036_() {
        return !GoalHelper.getNearbyVisibleEntities(this.mob, this.range, IS_HOSTILE).isEmpty();
    }

    /** canContinueToUse: a hostile is still within range; the mob's target becomes the nearest when it has none. */
    @Override
    public boolean m_8045_() {
        List<LivingEntity> near = GoalHelper.getNearbyVisibleEntities(this.mob, this.range, IS_HOSTILE);
        if (!near.isEmpty() && this.mob.m_5448_() == null) {
            this.mob.m_6710_(near.get(0));
        }
        return !near.isEmpty();
    }

    /** start: targets the first hostile in range. */
    @Override
    public void m_8056_() {
        this.m_8045_();
    }
}
