// Stand-in for the base mod's CandleHouseAbility: Candle House: each use builds a hollow house of wax (5 by 5, 4 high) around its user, where the protection rule allows.
package xyz.pixelatedw.mineminenomi.abilities.doru;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.protection.DefaultProtectionRules;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;

public class CandleHouseAbility extends Ability {
    public CandleHouseAbility(AbilityCore<CandleHouseAbility> core) {
        super(core);
        this.addUseEvent(this::useEvent);
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        BlockPos feet = entity.m_20183_();
        for (int x = -2; x <= 2; x++) {
            for (int y = 0; y < 4; y++) {
                for (int z = -2; z <= 2; z++) {
                    if (Math.abs(x) == 2 || Math.abs(z) == 2 || y == 3) {
                        NuWorld.setBlockState(entity, feet.m_7918_(x, y, z), ModBlocks.WAX_BLOCK.get().m_49966_(), 3, DefaultProtectionRules.AIR_FOLIAGE);
                    }
                }
            }
        }
    }
}
