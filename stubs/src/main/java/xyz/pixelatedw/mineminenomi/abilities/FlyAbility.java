// Stand-in for the base mod's FlyAbility: the "Fly" ability; holds its animation component, the flight itself is not simulated.
package xyz.pixelatedw.mineminenomi.abilities;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;

public class FlyAbility extends Ability {
    private final AnimationComponent animationComponent = new AnimationComponent(this);

    public FlyAbility(AbilityCore<FlyAbility> core) {
        super(core);
        this.addComponents(this.animationComponent);
    }
}
