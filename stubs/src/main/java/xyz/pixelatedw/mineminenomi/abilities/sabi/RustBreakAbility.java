// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.sabi.RustBreakAbility: the Rust Break ability; its use rusts (strikes) the living entities within 50 squared blocks of its user's feet.
package xyz.pixelatedw.mineminenomi.abilities.sabi;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class RustBreakAbility extends Ability {
    public RustBreakAbility(AbilityCore<RustBreakAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        for (LivingEntity other : entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(16.0D), e -> e != entity)) {
            if (other.m_20238_(entity.m_20182_()) <= 50.0) {
                other.m_6469_(entity.m_269291_().m_269333_(entity), 10.0F);
            }
        }
    }
}
