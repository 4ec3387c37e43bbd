// Stand-in for the base mod's PropelledFlightAbility: a passive flight whose speed cap the subclass gives.
package xyz.pixelatedw.mineminenomi.abilities;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility;

public abstract class PropelledFlightAbility extends PassiveAbility {
    public PropelledFlightAbility(AbilityCore<? extends IAbility> core) {
        super(core);
    }

    /** The highest speed this flight reaches for the entity. */
    public abstract float getMaxSpeed(LivingEntity entity);
}
