// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.suna.DesertGrandeEspadaAbility: the Desert Grande Espada ability; at the end of its charge a blade of sand rises 6 blocks from the spot its user looks at, striking the living entities in it.
package xyz.pixelatedw.mineminenomi.abilities.suna;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

public class DesertGrandeEspadaAbility extends Ability {
    private final ChargeComponent chargeComponent = new ChargeComponent(this).addEndEvent(this::endChargeEvent);

    public DesertGrandeEspadaAbility(AbilityCore<DesertGrandeEspadaAbility> core) {
        super(core);
        this.addComponents(this.chargeComponent);
        this.addUseEvent((entity, ability) -> this.chargeComponent.startCharging(entity, 20));
    }

    private void endChargeEvent(LivingEntity entity, IAbility ability) {
        Vec3 spot = Vec3.m_82539_(WyHelper.rayTraceBlockSafe(entity, 32.0F));
        AABB blade = new AABB(spot, spot.m_82520_(0.0D, 6.0, 0.0D)).m_82400_(1.0D);
        for (LivingEntity other : entity.m_9236_().m_6443_(LivingEntity.class, blade, e -> e != entity)) {
            other.m_6469_(entity.m_269291_().m_269333_(entity), 15.0F);
        }
    }
}
