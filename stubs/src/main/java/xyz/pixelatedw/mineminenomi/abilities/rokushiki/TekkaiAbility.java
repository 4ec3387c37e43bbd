// Stand-in for the base mod's TekkaiAbility: the "Tekkai" ability; its core is registered under mineminenomi:tekkai, the effect itself is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.rokushiki;

import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class TekkaiAbility extends Ability {
    public static final RegistryObject<AbilityCore<TekkaiAbility>> INSTANCE = ModAbilities.register("tekkai", "Tekkai", AbilityCategory.RACIAL, TekkaiAbility::new);

    public TekkaiAbility(AbilityCore<TekkaiAbility> core) {
        super(core);
    }
}
