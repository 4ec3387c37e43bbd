// Stand-in for the base mod's BakuMunchAbility: Baku Munch: each use bites away the blocks (5 wide, 3 high) at the spot 5 blocks along its user's look.
package xyz.pixelatedw.mineminenomi.abilities.baku;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class BakuMunchAbility extends Ability {
    public BakuMunchAbility(AbilityCore<BakuMunchAbility> core) {
        super(core);
        this.addUseEvent(this::useEvent);
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        float reach = 5.0F;
        Vec3 spot = entity.m_146892_().m_82549_(entity.m_20154_().m_82490_(reach));
        BlockPos centre = BlockPos.m_274561_(spot.f_82479_, spot.f_82480_, spot.f_82481_);
        for (int x = -2; x <= 2; x++) {
            for (int y = 0; y < 3; y++) {
                for (int z = -2; z <= 2; z++) {
                    entity.m_9236_().m_7471_(centre.m_7918_(x, y, z), false);
                }
            }
        }
    }
}
