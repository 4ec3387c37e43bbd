// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.kuku.GastronomorphAbility: the Gastronomorph ability; when its charge starts, the blocks within a squared radius of 384 around its user, 3 layers up and down, are eaten (turned to air).
package xyz.pixelatedw.mineminenomi.abilities.kuku;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

public class GastronomorphAbility extends Ability {
    private final ChargeComponent chargeComponent = new ChargeComponent(this).addStartEvent(this::startChargeEvent);

    public GastronomorphAbility(AbilityCore<GastronomorphAbility> core) {
        super(core);
        this.addComponents(this.chargeComponent);
        this.addUseEvent((entity, ability) -> this.chargeComponent.startCharging(entity, 40));
    }

    private void startChargeEvent(LivingEntity entity, IAbility ability) {
        double radius = 384.0D;
        Level level = entity.m_9236_();
        BlockPos center = entity.m_20183_();
        for (int x = -128; x <= 128; x++) {
            for (int z = -128; z <= 128; z++) {
                if (x * x + z * z > radius) {
                    continue;
                }
                for (int y = -3; y <= 3; y++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    if (!level.m_8055_(pos).m_60795_() && level.m_8055_(pos).m_60734_() != Blocks.f_50752_) {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }
        }
    }
}
