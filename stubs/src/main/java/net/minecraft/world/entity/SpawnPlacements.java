// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.SpawnPlacements: per-type spawn rules; a type with no rule may spawn anywhere.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;

public final class SpawnPlacements {
    private static final Map<EntityType<?>, SpawnPredicate<?>> RULES = new HashMap<>();

    private SpawnPlacements() {
    }

    /** Host side: sets the spawn rule of a type. */
    public static <T extends Entity> void register(EntityType<T> type, SpawnPredicate<T> rule) {
        RULES.put(type, rule);
    }

    private static final Map<EntityType<?>, Type> TYPES = new HashMap<>();

    /** Host side: sets where a type spawns (in water, on the ground, ...) along with its rule. */
    public static <T extends Entity> void register(EntityType<T> type, Type placement, SpawnPredicate<T> rule) {
        TYPES.put(type, placement);
        RULES.put(type, rule);
    }

    /** getPlacementType: NO_RESTRICTIONS for a type without one */
    public static Type m_21752_(EntityType<?> type) {
        return TYPES.getOrDefault(type, Type.NO_RESTRICTIONS);
    }

    public enum Type {
        ON_GROUND, IN_WATER, NO_RESTRICTIONS, IN_LAVA
    }

    /** checkSpawnRules */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean m_217074_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        SpawnPredicate<T> rule = (SpawnPredicate<T>) RULES.get(type);
        return rule == null || rule.m_217080_(type, level, reason, pos, random);
    }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        /** test */
        boolean m_217080_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random);
    }
}
