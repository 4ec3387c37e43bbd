// Stand-in for the base mod's GearFifthAbility: the "Gear Fifth" ability; its core is registered under mineminenomi:gear_fifth, the effect itself is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.gomu;

import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class GearFifthAbility extends Ability {
    public static final RegistryObject<AbilityCore<GearFifthAbility>> INSTANCE = ModAbilities.register("gear_fifth", "Gear Fifth", AbilityCategory.DEVIL_FRUITS, GearFifthAbility::new);

    public GearFifthAbility(AbilityCore<GearFifthAbility> core) {
        super(core);
    }
}
