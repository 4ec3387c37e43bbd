// Stand-in for the base mod's NekkaiJigokuAbility: the "Nekkai Jigoku" ability; while it continues, the water near its user boils, hurting the living entities standing in it.
package xyz.pixelatedw.mineminenomi.abilities.netsu;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

public class NekkaiJigokuAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this).addTickEvent(this::duringContinuityEvent);

    public NekkaiJigokuAbility(AbilityCore<NekkaiJigokuAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.triggerContinuity(entity));
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        Level level = entity.m_9236_();
        List<BlockPos> blocks = WyHelper.getNearbyBlocks(entity, 10);
        for (BlockPos pos : blocks) {
            if (level.m_8055_(pos).m_60734_() != Blocks.f_49990_) {
                continue;
            }
            for (LivingEntity other : level.m_6443_(LivingEntity.class, new AABB(pos), e -> e != entity)) {
                other.m_6469_(entity.m_269291_().m_269333_(entity), 2.0F);
            }
        }
    }
}
