// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.StealthFootAbility: the Stealth Foot ability; its use puts the user 2 blocks behind the living entity it looks at and charges a kick that, at its end, strikes every living entity within 5 blocks.
package xyz.pixelatedw.mineminenomi.abilities;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

public class StealthFootAbility extends Ability {
    private final ChargeComponent chargeComponent = new ChargeComponent(this).addEndEvent(this::endChargeEvent);

    public StealthFootAbility(AbilityCore<StealthFootAbility> core) {
        super(core);
        this.addComponents(this.chargeComponent);
        this.addUseEvent(this::useEvent);
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        EntityHitResult hit = WyHelper.rayTraceEntities(entity, 20.0D, 0.5D, LivingEntity.class::isInstance);
        Entity target = hit == null ? null : hit.m_82443_();
        if (target != null) {
            Vec3 behind = target.m_20182_().m_82549_(target.m_20154_().m_82490_(-2.0D));
            entity.m_6021_(behind.f_82479_, behind.f_82480_, behind.f_82481_);
        }
        this.chargeComponent.startCharging(entity, 10);
    }

    private void endChargeEvent(LivingEntity entity, IAbility ability) {
        float reach = 5.0F;
        for (Entity other : WyHelper.getNearbyEntities(entity.m_20182_(), entity.m_9236_(), reach, null, LivingEntity.class)) {
            if (other != entity) {
                other.m_6469_(entity.m_269291_().m_269333_(entity), 10.0F);
            }
        }
    }
}
