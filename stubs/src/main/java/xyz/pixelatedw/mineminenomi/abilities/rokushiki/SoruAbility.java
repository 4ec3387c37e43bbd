// Stand-in for the base mod's SoruAbility: the "Soru" ability; its core is registered under mineminenomi:soru, the effect itself is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.rokushiki;

import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class SoruAbility extends Ability {
    public static final RegistryObject<AbilityCore<SoruAbility>> INSTANCE = ModAbilities.register("soru", "Soru", AbilityCategory.RACIAL, SoruAbility::new);

    public SoruAbility(AbilityCore<SoruAbility> core) {
        super(core);
    }
}
