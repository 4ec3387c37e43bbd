// Stand-in for the base mod's DoruDoruNoYakataAbility: Doru Doru no Yakata: each use lays a wax floor (5 by 5) under its user, where the protection rule allows.
package xyz.pixelatedw.mineminenomi.abilities.doru;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.protection.DefaultProtectionRules;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;

public class DoruDoruNoYakataAbility extends Ability {
    public DoruDoruNoYakataAbility(AbilityCore<DoruDoruNoYakataAbility> core) {
        super(core);
        this.addUseEvent(this::oneUseEvent);
    }

    private void oneUseEvent(LivingEntity entity, IAbility ability) {
        BlockPos floor = entity.m_20183_().m_7495_();
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                NuWorld.setBlockState(entity, floor.m_7918_(x, 0, z), ModBlocks.WAX_BLOCK.get().m_49966_(), 3, DefaultProtectionRules.AIR_FOLIAGE);
            }
        }
    }
}
