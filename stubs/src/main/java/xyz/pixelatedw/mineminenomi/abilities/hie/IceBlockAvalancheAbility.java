// Stand-in for the base mod's IceBlockAvalancheAbility: Ice Block Avalanche: a use charges it for two seconds; the charge's start makes the avalanche's block of ice 20 blocks over the spot 10 blocks along its user's look (it does not fall here).
package xyz.pixelatedw.mineminenomi.abilities.hie;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.protection.DefaultProtectionRules;

public class IceBlockAvalancheAbility extends Ability {
    private final ChargeComponent chargeComponent = new ChargeComponent(this);

    public IceBlockAvalancheAbility(AbilityCore<IceBlockAvalancheAbility> core) {
        super(core);
        this.addComponents(this.chargeComponent);
        this.chargeComponent.addStartEvent(this::startChargeEvent);
        this.addUseEvent((entity, ability) -> this.chargeComponent.startCharging(entity, 40));
    }

    private void startChargeEvent(LivingEntity entity, IAbility ability) {
        Vec3 spot = entity.m_20182_().m_82549_(entity.m_20154_().m_82490_(10D)).m_82520_(0, 20, 0);
        NuWorld.setBlockState(entity, BlockPos.m_274561_(spot.f_82479_, spot.f_82480_, spot.f_82481_), Blocks.f_50126_.m_49966_(), 3, DefaultProtectionRules.AIR_FOLIAGE);
    }
}
