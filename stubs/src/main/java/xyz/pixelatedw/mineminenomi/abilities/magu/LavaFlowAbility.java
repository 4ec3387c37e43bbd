// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.magu.LavaFlowAbility: the Lava Flow ability; its continuity starts a flow 5 blocks in front of its user and, while it continues, pools lava there, 2 blocks out and 1 deep, on the layer under the flow's spot.
package xyz.pixelatedw.mineminenomi.abilities.magu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

public class LavaFlowAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this).addStartEvent(this::onContinuityStart).addTickEvent(this::onContinuityTick);
    /** The spot the lava flows to; null until the continuity starts. */
    private BlockPos flowPos;

    public LavaFlowAbility(AbilityCore<LavaFlowAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.startContinuity(entity, 40));
    }

    private void onContinuityStart(LivingEntity entity, IAbility ability) {
        this.flowPos = entity.m_20183_().m_5484_(entity.m_6350_(), 5);
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        if (this.flowPos == null) {
            return;
        }
        Level level = entity.m_9236_();
        BlockPos floor = this.flowPos.m_6625_(1);
        int reach = 2;
        int depth = 1;
        for (int x = -reach; x <= reach; x++) {
            for (int z = -reach; z <= reach; z++) {
                for (int y = 0; y < depth; y++) {
                    BlockPos pos = floor.m_7918_(x, -y, z);
                    if (level.m_8055_(pos).m_60734_() != Blocks.f_50752_) {
                        level.m_7731_(pos, Blocks.f_49991_.m_49966_(), 3);
                    }
                }
            }
        }
    }
}
