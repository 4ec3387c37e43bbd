// Stand-in for the base mod's ShimaYurashiAbility: Shima Yurashi: a use charges it for a second; the charge's start shakes loose the blocks within 5 blocks of its user, but not those within 3.
package xyz.pixelatedw.mineminenomi.abilities.gura;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;

import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.protection.DefaultProtectionRules;

public class ShimaYurashiAbility extends Ability {
    private final ChargeComponent chargeComponent = new ChargeComponent(this);

    public ShimaYurashiAbility(AbilityCore<ShimaYurashiAbility> core) {
        super(core);
        this.addComponents(this.chargeComponent);
        this.chargeComponent.addStartEvent(this::startChargeEvent);
        this.addUseEvent((entity, ability) -> this.chargeComponent.startCharging(entity, 20));
    }

    private void startChargeEvent(LivingEntity entity, IAbility ability) {
        for (BlockPos pos : WyHelper.getNearbyBlocks(entity, 5)) {
            this.lambda$startChargeEvent$1(entity, pos);
        }
    }

    /** Each block of the quake, as the base mod's lambda does it. */
    private void lambda$startChargeEvent$1(LivingEntity entity, BlockPos pos) {
        if (pos.m_203198_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()) > 9.0D) {
            NuWorld.setBlockState(entity, pos, Blocks.f_50016_.m_49966_(), 3, DefaultProtectionRules.CORE_FOLIAGE_ORE);
        }
    }
}
