// Stand-in for the base mod's GomuGomuNoGigantAbility: the "Gomu Gomu no Gigant" ability; its core is registered under mineminenomi:gomu_gomu_no_gigant, the effect itself is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.gomu;

import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class GomuGomuNoGigantAbility extends Ability {
    public static final RegistryObject<AbilityCore<GomuGomuNoGigantAbility>> INSTANCE = ModAbilities.register("gomu_gomu_no_gigant", "Gomu Gomu no Gigant", AbilityCategory.DEVIL_FRUITS, GomuGomuNoGigantAbility::new);

    public GomuGomuNoGigantAbility(AbilityCore<GomuGomuNoGigantAbility> core) {
        super(core);
    }
}
