// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.ShakushiAbility: the Shakushi ability; charges for a second, then puts its user 2 blocks behind the living entity it looks at.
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

public class ShakushiAbility extends Ability {
    private final ChargeComponent chargeComponent = new ChargeComponent(this).addEndEvent(this::endChargeEvent);

    public ShakushiAbility(AbilityCore<ShakushiAbility> core) {
        super(core);
        this.addComponents(this.chargeComponent);
        this.addUseEvent((entity, ability) -> this.chargeComponent.startCharging(entity, 20));
    }

    private void endChargeEvent(LivingEntity entity, IAbility ability) {
        EntityHitResult hit = WyHelper.rayTraceEntities(entity, 20.0D, 0.5D, LivingEntity.class::isInstance);
        Entity target = hit == null ? null : hit.m_82443_();
        if (target == null) {
            return;
        }
        Vec3 behind = target.m_20182_().m_82549_(target.m_20154_().m_82490_(-2.0D));
        entity.m_6021_(behind.f_82479_, behind.f_82480_, behind.f_82481_);
    }
}
