// Stand-in for the base mod's IDisableAbilitiesEffect: an effect that keeps some of its bearer's abilities from being used.
package xyz.pixelatedw.mineminenomi.api.effects;

import java.util.function.Predicate;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public interface IDisableAbilitiesEffect {
    /** Which abilities the effect disables. */
    Predicate<IAbility> getDisabledAbilities();
}
