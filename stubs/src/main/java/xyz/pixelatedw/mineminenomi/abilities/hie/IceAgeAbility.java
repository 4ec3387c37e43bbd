// Stand-in for the base mod's IceAgeAbility: Ice Age: a use charges it for two seconds; the charge's start freezes the water within a squared radius of 3456 (9 layers up and down) of its user into ice, the loop running over 384 blocks to each side.
package xyz.pixelatedw.mineminenomi.abilities.hie;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

public class IceAgeAbility extends Ability {
    private final ChargeComponent chargeComponent = new ChargeComponent(this);

    public IceAgeAbility(AbilityCore<IceAgeAbility> core) {
        super(core);
        this.addComponents(this.chargeComponent);
        this.chargeComponent.addStartEvent(this::startChargeEvent);
        this.addUseEvent((entity, ability) -> this.chargeComponent.startCharging(entity, 40));
    }

    private void startChargeEvent(LivingEntity entity, IAbility ability) {
        BlockPos centre = entity.m_20183_();
        Level level = entity.m_9236_();
        for (int x = -384; x <= 384; x++) {
            for (int z = -384; z <= 384; z++) {
                if (x * x + z * z > 3456.0D) {
                    continue;
                }
                for (int y = -9; y <= 9; y++) {
                    BlockPos pos = centre.m_7918_(x, y, z);
                    if (level.m_8055_(pos).m_60713_(Blocks.f_49990_)) {
                        level.m_7731_(pos, Blocks.f_50126_.m_49966_(), 3);
                    }
                }
            }
        }
    }
}
