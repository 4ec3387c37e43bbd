// Stand-in for the base mod's RustTouchAbility: the Sabi Sabi "Rust Touch" ability; its core is registered under mineminenomi:rust_touch with a close-melee goal for NPCs, the effect itself is not simulated.
package xyz.pixelatedw.mineminenomi.abilities.sabi;

import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class RustTouchAbility extends Ability {
    public static final RegistryObject<AbilityCore<RustTouchAbility>> INSTANCE = ModAbilities.register("rust_touch", "Rust Touch", AbilityCategory.DEVIL_FRUITS, RustTouchAbility::new,
            xyz.pixelatedw.mineminenomi.entities.ai.goals.abilities.CloseMeleeAbilityWrapperGoal::new);

    public RustTouchAbility(AbilityCore<RustTouchAbility> core) {
        super(core);
    }
}
