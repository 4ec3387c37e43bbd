// Stand-in for the base mod's SpiderAbility: the Supa Supa no Mi's steel body ability; only its type and registration exist here, its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.supa;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class SpiderAbility extends Ability {
    public static final RegistryObject<AbilityCore<SpiderAbility>> INSTANCE = ModAbilities.register("spider", "Spider", AbilityCategory.DEVIL_FRUITS, SpiderAbility::new);

    public SpiderAbility(AbilityCore<SpiderAbility> core) {
        super(core);
    }
}
