// Stand-in for the base mod's BakuFactoryAbility: Baku Factory: a use starts its continuity (until used again), whose start sets a crafting table at its user's feet where the ground is free.
package xyz.pixelatedw.mineminenomi.abilities.baku;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;

import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.protection.DefaultProtectionRules;

public class BakuFactoryAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this);

    public BakuFactoryAbility(AbilityCore<BakuFactoryAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent);
        this.continuousComponent.addStartEvent(this::startContinuityEvent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.triggerContinuity(entity));
    }

    private void startContinuityEvent(LivingEntity entity, IAbility ability) {
        NuWorld.setBlockState(entity, entity.m_20183_(), Blocks.f_50091_.m_49966_(), 3, DefaultProtectionRules.AIR_FOLIAGE);
    }
}
