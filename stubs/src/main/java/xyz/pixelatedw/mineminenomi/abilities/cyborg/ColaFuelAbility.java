// Stand-in for the base mod's ColaFuelAbility: the cyborg's passive that runs on cola; its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.cyborg;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class ColaFuelAbility extends PassiveAbility {
    public static final RegistryObject<AbilityCore<ColaFuelAbility>> INSTANCE = ModAbilities.register("cola_fuel", "Cola Fuel", AbilityCategory.RACIAL, ColaFuelAbility::new);

    public ColaFuelAbility(AbilityCore<ColaFuelAbility> core) {
        super(core);
    }
}
