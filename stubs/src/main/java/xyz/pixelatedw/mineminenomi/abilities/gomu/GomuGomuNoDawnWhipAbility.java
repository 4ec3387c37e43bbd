// Stand-in for the base mod's GomuGomuNoDawnWhipAbility: the "Gomu Gomu no Dawn Whip" ability; its core is registered under mineminenomi:gomu_gomu_no_dawn_whip, the effect itself is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.gomu;

import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class GomuGomuNoDawnWhipAbility extends Ability {
    public static final RegistryObject<AbilityCore<GomuGomuNoDawnWhipAbility>> INSTANCE = ModAbilities.register("gomu_gomu_no_dawn_whip", "Gomu Gomu no Dawn Whip", AbilityCategory.DEVIL_FRUITS, GomuGomuNoDawnWhipAbility::new);

    public GomuGomuNoDawnWhipAbility(AbilityCore<GomuGomuNoDawnWhipAbility> core) {
        super(core);
    }
}
