// Stand-in for the base mod's EntityStatsCapability: one EntityStatsBase per living entity, kept in a weak identity map.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

import java.util.Map;
import java.util.Optional;

import com.google.common.collect.MapMaker;

import net.minecraft.world.entity.LivingEntity;

public class EntityStatsCapability {
    private static final Map<LivingEntity, IEntityStats> DATA = new MapMaker().weakKeys().makeMap();

    public static Optional<IEntityStats> get(LivingEntity entity) {
        if (entity == null) {
            return Optional.empty();
        }
        return Optional.of(DATA.computeIfAbsent(entity, e -> new EntityStatsBase(e)));
    }
}
