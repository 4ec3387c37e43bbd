// Stand-in for the base mod's CommandAbility: the ability to command one's own minions (Kage Kage, Ito Ito); its effect is not simulated.
package xyz.pixelatedw.mineminenomi.abilities;

import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class CommandAbility extends Ability {
    public static final RegistryObject<AbilityCore<CommandAbility>> INSTANCE = ModAbilities.register("command", "Command", AbilityCategory.DEVIL_FRUITS, CommandAbility::new);

    public CommandAbility(AbilityCore<CommandAbility> core) {
        super(core);
    }
}
