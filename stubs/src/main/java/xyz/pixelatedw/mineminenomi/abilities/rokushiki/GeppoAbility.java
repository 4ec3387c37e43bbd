// Stand-in for the base mod's GeppoAbility: the "Geppo" ability; its core is registered under mineminenomi:geppo, the effect itself is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.rokushiki;

import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class GeppoAbility extends Ability {
    public static final RegistryObject<AbilityCore<GeppoAbility>> INSTANCE = ModAbilities.register("geppo", "Geppo", AbilityCategory.RACIAL, GeppoAbility::new);

    public GeppoAbility(AbilityCore<GeppoAbility> core) {
        super(core);
    }
}
