// Stand-in for the base mod's CloseMeleeAbilityWrapperGoal: used when the target is within the activation distance (default 2 blocks).
package xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

public class CloseMeleeAbilityWrapperGoal<E extends Mob, A extends IAbility> extends AbilityWrapperGoal<E, A> {
    private float activationDistance = 2.0F;

    public CloseMeleeAbilityWrapperGoal<E, A> setActivationDistance(float distance) {
        this.activationDistance = distance;
        return this;
    }

    public CloseMeleeAbilityWrapperGoal(E entity, AbilityCore<A> core) {
        super(entity, core);
    }

    @Override
    public boolean canUseWrapper() {
        LivingEntity target = this.entity.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }
        return this.entity.m_20280_(target) <= this.activationDistance * this.activationDistance;
    }

    @Override
    public boolean canContinueToUseWrapper() {
        return this.entity.m_5448_() != null && this.entity.m_5448_().m_6084_();
    }

    @Override
    public void startWrapper() {
    }

    @Override
    public void tickWrapper() {
        if (this.entity.m_5448_() != null) {
            this.entity.m_21563_().m_148051_(this.entity.m_5448_());
        }
    }

    @Override
    public void stopWrapper() {
    }
}
