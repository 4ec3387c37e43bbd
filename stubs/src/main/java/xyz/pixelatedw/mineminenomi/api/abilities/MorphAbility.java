// Stand-in for the base mod's MorphAbility: an ability that turns its user into a morph (its transformation).
package xyz.pixelatedw.mineminenomi.api.abilities;

import javax.annotation.Nullable;

import xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

public abstract class MorphAbility extends Ability {
    protected final MorphComponent morphComponent;
    /** Runs while the user stays transformed. */
    protected final xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent continuousComponent;

    public MorphAbility(AbilityCore<? extends IAbility> core) {
        super(core);
        this.morphComponent = new MorphComponent(this);
        this.continuousComponent = new xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent(this);
        this.addComponents(this.morphComponent, this.continuousComponent);
    }

    /** The morph the ability turns its user into. */
    @Nullable
    public abstract MorphInfo getTransformation();
}
