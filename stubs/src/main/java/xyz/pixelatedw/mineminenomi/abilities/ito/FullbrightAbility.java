// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.ito.FullbrightAbility: the Fullbright ability; charges, then drops strings on the spot its user looks at, striking every living entity in the column 2 blocks wide and 24 high around it.
package xyz.pixelatedw.mineminenomi.abilities.ito;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

public class FullbrightAbility extends Ability {
    private final ChargeComponent chargeComponent = new ChargeComponent(this).addEndEvent(this::endChargeEvent);

    public FullbrightAbility(AbilityCore<FullbrightAbility> core) {
        super(core);
        this.addComponents(this.chargeComponent);
        this.addUseEvent((entity, ability) -> this.chargeComponent.startCharging(entity, 20));
    }

    private void endChargeEvent(LivingEntity entity, IAbility ability) {
        Vec3 spot = Vec3.m_82539_(WyHelper.rayTraceBlockSafe(entity, 64.0F));
        for (Entity other : WyHelper.getNearbyEntities(spot, entity.m_9236_(), 2.0D, 24.0D, 2.0D, null, LivingEntity.class)) {
            if (other != entity) {
                other.m_6469_(entity.m_269291_().m_269333_(entity), 10.0F);
            }
        }
    }
}
