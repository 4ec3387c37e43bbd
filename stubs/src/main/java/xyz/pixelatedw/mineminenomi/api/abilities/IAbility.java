// Stand-in for the base mod's IAbility: what every ability instance offers (its core, its components, use and tick).
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;

public interface IAbility {
    AbilityCore<?> getCore();

    <C extends AbilityComponent> Optional<C> getComponent(AbilityComponentKey<C> key);

    boolean hasComponent(AbilityComponentKey<?> key);

    /** Checks the conditions and, when they pass, runs the use callbacks. */
    void use(LivingEntity entity);

    /** Advances the components by one tick. */
    void tick(LivingEntity entity);
    /** Whether the entity may use the ability now. */
    xyz.pixelatedw.mineminenomi.api.util.Result canUse(LivingEntity entity);
}
