// Stand-in for the base mod's RankyakuAbility: the "Rankyaku" ability; its core is registered under mineminenomi:rankyaku, the effect itself is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.rokushiki;

import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class RankyakuAbility extends Ability {
    public static final RegistryObject<AbilityCore<RankyakuAbility>> INSTANCE = ModAbilities.register("rankyaku", "Rankyaku", AbilityCategory.RACIAL, RankyakuAbility::new);

    public RankyakuAbility(AbilityCore<RankyakuAbility> core) {
        super(core);
    }
}
