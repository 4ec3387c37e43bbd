// Stand-in for the base mod's NekkaiJigokuAbility: the "Nekkai Jigoku" ability; holds its continuous component, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.netsu;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

public class NekkaiJigokuAbility extends Ability {
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this);

    public NekkaiJigokuAbility(AbilityCore<NekkaiJigokuAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent);
    }
}
