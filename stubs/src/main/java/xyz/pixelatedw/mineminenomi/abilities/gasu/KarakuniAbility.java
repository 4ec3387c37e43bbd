// Stand-in for the base mod's KarakuniAbility: Karakuni: while it runs, every fire block within 10 blocks of its user goes off: it is put out and an explosion is set off there (AbilityExplosion blows nothing up here).
package xyz.pixelatedw.mineminenomi.abilities.gasu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityExplosion;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

public class KarakuniAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this);

    public KarakuniAbility(AbilityCore<KarakuniAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent);
        this.continuousComponent.addTickEvent(this::duringContinuityEvent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.startContinuity(entity, 60));
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        int transformRadius = 10;
        for (BlockPos pos : WyHelper.getNearbyBlocks(entity, transformRadius)) {
            if (entity.m_9236_().m_8055_(pos).m_60713_(Blocks.f_50083_)) {
                entity.m_9236_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                new AbilityExplosion(entity, this, pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, 3F).explode();
            }
        }
    }
}
