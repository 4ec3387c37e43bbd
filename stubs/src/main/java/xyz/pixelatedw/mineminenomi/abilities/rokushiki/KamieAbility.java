// Stand-in for the base mod's KamieAbility: the "Kamie" ability; its core is registered under mineminenomi:kamie, the effect itself is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.rokushiki;

import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class KamieAbility extends Ability {
    public static final RegistryObject<AbilityCore<KamieAbility>> INSTANCE = ModAbilities.register("kamie", "Kamie", AbilityCategory.RACIAL, KamieAbility::new);

    public KamieAbility(AbilityCore<KamieAbility> core) {
        super(core);
    }
}
