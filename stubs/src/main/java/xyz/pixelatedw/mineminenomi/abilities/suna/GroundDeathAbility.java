// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.suna.GroundDeathAbility: the Ground Death ability; when its charge starts, the sand dries the water within a squared radius of 2048.0 around its user, 8 layers up and down (the water blocks turn to air).
package xyz.pixelatedw.mineminenomi.abilities.suna;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

public class GroundDeathAbility extends Ability {
    private final ChargeComponent chargeComponent = new ChargeComponent(this).addStartEvent(this::startChargeEvent);

    public GroundDeathAbility(AbilityCore<GroundDeathAbility> core) {
        super(core);
        this.addComponents(this.chargeComponent);
        this.addUseEvent((entity, ability) -> this.chargeComponent.startCharging(entity, 60));
    }

    private void startChargeEvent(LivingEntity entity, IAbility ability) {
        double radius = 2048.0;
        Level level = entity.m_9236_();
        BlockPos center = entity.m_20183_();
        for (int x = -256; x <= 256; x++) {
            for (int z = -256; z <= 256; z++) {
                if (x * x + z * z > radius) {
                    continue;
                }
                for (int y = -8; y <= 8; y++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    if (level.m_8055_(pos).m_60734_() == Blocks.f_49990_) {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }
        }
    }
}
