// Stand-in for the base mod's DashAbilityWrapperGoal: used to close in on a seen target between 4 and 20 blocks away.
package xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

public class DashAbilityWrapperGoal<E extends Mob, A extends IAbility> extends AbilityWrapperGoal<E, A> {

    public DashAbilityWrapperGoal(E entity, AbilityCore<A> core) {
        super(entity, core);
    }

    @Override
    public boolean canUseWrapper() {
        LivingEntity target = this.entity.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }
        double distance = this.entity.m_20280_(target);
        return distance > 4 * 4 && distance < 20 * 20 && this.entity.m_21574_().m_148306_(target);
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
