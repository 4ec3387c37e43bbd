// Stand-in for the base mod's AbilityCapability: one AbilityData per living entity, kept in a weak identity map.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.util.Map;
import java.util.Optional;

import com.google.common.collect.MapMaker;

import net.minecraft.world.entity.LivingEntity;

public class AbilityCapability {
    private static final Map<LivingEntity, IAbilityData> DATA = new MapMaker().weakKeys().makeMap();

    /** Whether the entity has unlocked that ability. */
    public static boolean hasUnlockedAbility(LivingEntity entity, xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore<?> core) {
        return get(entity).map(data -> data.hasUnlockedAbility(core)).orElse(false);
    }

    public static Optional<IAbilityData> get(LivingEntity entity) {
        if (entity == null) {
            return Optional.empty();
        }
        return Optional.of(DATA.computeIfAbsent(entity, e -> new AbilityDataBase()));
    }
}
