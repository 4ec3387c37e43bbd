// Stand-in for the base mod's ShiganAbility: the "Shigan" ability; its core is registered under mineminenomi:shigan, the effect itself is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.rokushiki;

import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class ShiganAbility extends Ability {
    public static final RegistryObject<AbilityCore<ShiganAbility>> INSTANCE = ModAbilities.register("shigan", "Shigan", AbilityCategory.RACIAL, ShiganAbility::new);

    public ShiganAbility(AbilityCore<ShiganAbility> core) {
        super(core);
    }
}
