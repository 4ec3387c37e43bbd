// Stand-in for the base mod's SpiderAbility: the Supa Supa no Mi's steel body ability: a use starts its continuity (until used again), a use while it runs stops it; the steel body itself is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.supa;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class SpiderAbility extends Ability {
    public static final RegistryObject<AbilityCore<SpiderAbility>> INSTANCE = ModAbilities.register("spider", "Spider", AbilityCategory.DEVIL_FRUITS, SpiderAbility::new);

    private final ContinuousComponent continuousComponent = new ContinuousComponent(this);

    public SpiderAbility(AbilityCore<SpiderAbility> core) {
        super(core);
        this.addComponents(this.continuousComponent);
        this.addUseEvent((entity, ability) -> this.continuousComponent.triggerContinuity(entity));
    }
}
