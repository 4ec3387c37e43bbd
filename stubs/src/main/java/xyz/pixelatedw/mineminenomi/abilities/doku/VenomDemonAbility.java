// Stand-in for the base mod's VenomDemonAbility: Venom Demon: while it runs, each tick lays poison on the free blocks of the 3 by 3 ground under its user.
package xyz.pixelatedw.mineminenomi.abilities.doku;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.NuWorld;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.protection.DefaultProtectionRules;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;

public class VenomDemonAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this);

    public VenomDemonAbility(AbilityCore<VenomDemonAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent);
        this.continuousComponent.addTickEvent(this::duringContinuityEvent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.triggerContinuity(entity));
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        BlockPos feet = entity.m_20183_();
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                NuWorld.setBlockState(entity, feet.m_7918_(x, 0, z), ModBlocks.POISON.get().m_49966_(), 3, DefaultProtectionRules.AIR_FOLIAGE);
            }
        }
    }
}
