// Stand-in for the base mod's AreaAbilityWrapperGoal: used while a living target is within 6 blocks. It goes on while its ability runs (continuous or charging).
package xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

public class AreaAbilityWrapperGoal<E extends Mob, A extends IAbility> extends AbilityWrapperGoal<E, A> {

    private int minDistance;

    public AreaAbilityWrapperGoal(E entity, AbilityCore<A> core) {
        super(entity, core);
    }

    /** The target must be at least this many blocks away. */
    public void setMinDistance(int blocks) {
        this.minDistance = blocks;
    }

    @Override
    public boolean canUseWrapper() {
        LivingEntity t = this.entity.m_5448_();
        return t != null && t.m_6084_() && this.entity.m_20280_(t) < 6 * 6 && this.entity.m_20280_(t) >= this.minDistance * this.minDistance;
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
