/*
 * Lets a mob use the ability while its target is alive, reported seen by the mob's sensing, closer
 * than 4 blocks, and the mob was hurt within the last 40 ticks; it then keeps going while the
 * target lives and faces the target each tick.
 */
package com.garrezo.akumalib.api.entities.ai;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/** Uses the ability while being struck at. */
public class GuardWrapperGoal<A extends IAbility> extends AbilityWrapperGoal<Mob, A> {

    /** How close the target must be, in blocks; compared against squared distance. */
    private static final double REACH = 4.0;

    /** How long after a blow is still a blow. Ticks: 2 seconds. */
    private static final int AFTER_A_BLOW = 40;

    public GuardWrapperGoal(Mob entity, AbilityCore<A> ability) {
        super(entity, ability);
    }

    @Override
    public boolean canUseWrapper() {
        LivingEntity target = this.entity.m_5448_();
        if (target == null || !target.m_6084_() || !this.entity.m_21574_().m_148306_(target))
            return false;
        if (this.entity.m_20280_(target) >= REACH * REACH)
            return false;
        // Any last attacker counts; it need not be the current target.
        if (this.entity.m_21188_() == null)
            return false;

        // Ticks since the last hurt: hurt at tick 100 and checked at tick 139 gives 39, which
        // passes, while at tick 140 it fails.
        return this.entity.f_19797_ - this.entity.m_21213_() < AFTER_A_BLOW;
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Distance and the blow window are no longer checked once the goal has started.
        return this.entity.m_5448_() != null && this.entity.m_5448_().m_6084_();
    }

    @Override
    public void startWrapper() {
    }

    @Override
    public void tickWrapper() {
        if (this.entity.m_5448_() != null)
            this.entity.m_21563_().m_148051_(this.entity.m_5448_());
    }

    @Override
    public void stopWrapper() {
    }
}
