// Stand-in for the base mod's MorphAbilityWrapperGoal: used while the mob has a living target. It goes on while its ability runs (continuous or charging).
package xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

public class MorphAbilityWrapperGoal<E extends Mob, A extends IAbility> extends AbilityWrapperGoal<E, A> {

    public MorphAbilityWrapperGoal(E entity, AbilityCore<A> core) {
        super(entity, core);
    }

    @Override
    public boolean canUseWrapper() {
        LivingEntity t = this.entity.m_5448_();
        return t != null && t.m_6084_();
    }

    @Override
    public boolean canContinueToUseWrapper() {
        return this.isAbilityRunning();
    }

    @Override
    public void startWrapper() {
    }

    @Override
    public void tickWrapper() {
    }

    @Override
    public void stopWrapper() {
    }
}
