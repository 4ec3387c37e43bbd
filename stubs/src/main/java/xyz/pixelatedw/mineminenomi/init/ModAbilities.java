// Stand-in for the base mod's ModAbilities: registers the base mod's ability cores.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.WyRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class ModAbilities {
    /** Registers a core built from its id, display name, category and factory, with the NPC goals that wrap it. */
    @SafeVarargs
    public static <A extends IAbility> RegistryObject<AbilityCore<A>> register(String id, String name, AbilityCategory category, AbilityCore.IFactory<A> factory, AbilityCore.IAbilityGoalFactory<A>... goals) {
        return ModEntries.register(WyRegistry.Keys.ABILITIES, id, () -> {
            AbilityCore.Builder<A> builder = new AbilityCore.Builder<>(id, name, category, factory);
            for (AbilityCore.IAbilityGoalFactory<A> goal : goals) {
                builder.addGoalWrapper(goal);
            }
            return builder.build(ModEntries.MODID);
        });
    }
}
