// Stand-in for the base mod's FrostWalkerAbility: Frost Walker: a passive that, on each tick, freezes the water of the 3 by 3 ground under its user into ice.
package xyz.pixelatedw.mineminenomi.abilities.hie;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility;

public class FrostWalkerAbility extends PassiveAbility {
    public FrostWalkerAbility(AbilityCore<FrostWalkerAbility> core) {
        super(core);
        this.addDuringPassiveEvent(this::duringPassiveEvent);
    }

    private void duringPassiveEvent(LivingEntity entity) {
        BlockPos ground = entity.m_20183_().m_7495_();
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                BlockPos pos = ground.m_7918_(x, 0, z);
                if (entity.m_9236_().m_8055_(pos).m_60713_(Blocks.f_49990_)) {
                    entity.m_9236_().m_7731_(pos, Blocks.f_50126_.m_49966_(), 3);
                }
            }
        }
    }
}
