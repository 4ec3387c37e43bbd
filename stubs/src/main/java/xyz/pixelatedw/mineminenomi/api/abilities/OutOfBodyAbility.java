// Stand-in for the base mod's OutOfBodyAbility: an ability that sends the user's spirit out, up to a maximum range.
package xyz.pixelatedw.mineminenomi.api.abilities;

public abstract class OutOfBodyAbility extends Ability {
    private final float maxRange;

    public OutOfBodyAbility(AbilityCore<? extends IAbility> core, float maxRange) {
        super(core);
        this.maxRange = maxRange;
    }

    public float getMaxRange() {
        return this.maxRange;
    }
}
