// Stand-in for the base mod's xyz.pixelatedw.mineminenomi.abilities.ito.TorikagoAbility: the Torikago ability; its use remembers where its user stood and charges the cage, whose radius is set when the charge ends; it tells whether a position is inside the cage (the cage's strings are not simulated).
package xyz.pixelatedw.mineminenomi.abilities.ito;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

public class TorikagoAbility extends Ability {
    private final ChargeComponent chargeComponent = new ChargeComponent(this).addEndEvent(this::endChargeEvent);
    /** The centre of the cage: the user's block position at the last use. */
    private BlockPos centerPos;
    /** The cage's radius, in blocks; 0 until a charge has ended. */
    private int cageSize;

    public TorikagoAbility(AbilityCore<TorikagoAbility> core) {
        super(core);
        this.addComponents(this.chargeComponent);
        this.addUseEvent((entity, ability) -> {
            this.centerPos = entity.m_20183_();
            this.chargeComponent.startCharging(entity, 40);
        });
    }

    private void endChargeEvent(LivingEntity entity, IAbility ability) {
        this.cageSize = 30;
    }

    /** Whether the position lies within the cage's radius of its centre. */
    public boolean isPositionInTorikago(BlockPos pos) {
        return this.centerPos != null && pos.m_123314_(this.centerPos, this.cageSize);
    }
}
