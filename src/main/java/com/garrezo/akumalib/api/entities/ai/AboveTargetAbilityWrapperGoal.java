/*
 * Lets a mob use the ability only when it is not on the ground and hangs over a living, visible
 * target: within reach horizontally and at least minDrop blocks higher. Once started the goal
 * never asks to stop on its own; it turns the mob to face the target once and does nothing per
 * tick.
 */
package com.garrezo.akumalib.api.entities.ai;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.api.helpers.GoalHelper;

/** Uses the ability while hanging over the target. */
public class AboveTargetAbilityWrapperGoal<A extends IAbility> extends AbilityWrapperGoal<Mob, A> {

    private float reach = 3f;
    private float minDrop = 2f;

    public AboveTargetAbilityWrapperGoal(Mob entity, AbilityCore<A> ability) {
        super(entity, ability);
    }

    public AboveTargetAbilityWrapperGoal<A> setReach(float reach) {
        this.reach = reach;
        return this;
    }

    public AboveTargetAbilityWrapperGoal<A> setMinDrop(float minDrop) {
        this.minDrop = minDrop;
        return this;
    }

    @Override
    public boolean canUseWrapper() {
        if (this.entity.m_20096_() || !GoalHelper.hasAliveTarget(this.entity))
            return false;

        LivingEntity target = this.entity.m_5448_();
        double dx = this.entity.m_20185_() - target.m_20185_();
        double dz = this.entity.m_20189_() - target.m_20189_();
        // Squared horizontal distance against squared reach: with reach 3, offsets of 2 and 2 give
        // 8, which passes, while 3 and 1 give 10, which fails.
        if (dx * dx + dz * dz > this.reach * this.reach)
            return false;
        // Negative when the mob is below the target, which always fails.
        if (this.entity.m_20186_() - target.m_20186_() < this.minDrop)
            return false;

        return GoalHelper.canSee(this.entity, target);
    }

    @Override
    public boolean canContinueToUseWrapper() {
        return true;
    }

    @Override
    public void startWrapper() {
        GoalHelper.lookAtEntity(this.entity, this.entity.m_5448_());
    }

    @Override
    public void tickWrapper() {
    }

    @Override
    public void stopWrapper() {
    }
}
