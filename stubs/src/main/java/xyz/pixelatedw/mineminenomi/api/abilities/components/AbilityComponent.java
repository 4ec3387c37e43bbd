// Stand-in for the base mod's AbilityComponent: a piece of ability state (cooldown, charge, ...) found by its key.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.world.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public abstract class AbilityComponent<A extends IAbility> {
    private final AbilityComponentKey<?> key;
    private final IAbility ability;

    protected AbilityComponent(AbilityComponentKey<?> key, IAbility ability) {
        this.key = key;
        this.ability = ability;
    }

    public AbilityComponentKey<?> getKey() {
        return this.key;
    }

    public IAbility getAbility() {
        return this.ability;
    }

    /** Called once per tick by the ability; does nothing unless the component has timed state. */
    public void tick(LivingEntity entity) {
    }
}
