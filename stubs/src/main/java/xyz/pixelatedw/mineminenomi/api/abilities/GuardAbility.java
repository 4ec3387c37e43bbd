// Stand-in for the base mod's GuardAbility: an ability that guards its user while its continuity runs.
package xyz.pixelatedw.mineminenomi.api.abilities;

import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

public abstract class GuardAbility extends Ability {
    protected final ContinuousComponent continuousComponent;

    public GuardAbility(AbilityCore<? extends IAbility> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this);
        this.addComponents(this.continuousComponent);
    }
}
