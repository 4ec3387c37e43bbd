// Stand-in for the base mod's DashAbility: the base of dash abilities; its continuous component runs while the dash lasts; the movement is not simulated.
package xyz.pixelatedw.mineminenomi.api.abilities;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public abstract class DashAbility extends Ability {
    /** Runs while the dash lasts. */
    protected final xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent continuousComponent;

    public DashAbility(AbilityCore<? extends IAbility> core) {
        super(core);
        this.continuousComponent = new xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent(this);
        this.addComponents(this.continuousComponent);
    }
}
