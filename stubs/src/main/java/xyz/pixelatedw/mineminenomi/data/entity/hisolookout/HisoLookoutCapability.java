// Stand-in for the base mod's HisoLookoutCapability: one seen-target map per living entity, kept in a weak identity map.
package xyz.pixelatedw.mineminenomi.data.entity.hisolookout;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import com.google.common.collect.MapMaker;

import net.minecraft.world.entity.LivingEntity;

public class HisoLookoutCapability {
    private static final Map<LivingEntity, IHisoLookout> DATA = new MapMaker().weakKeys().makeMap();

    public static Optional<IHisoLookout> get(LivingEntity entity) {
        if (entity == null) {
            return Optional.empty();
        }
        return Optional.of(DATA.computeIfAbsent(entity, e -> {
            Map<UUID, IHisoLookout.SeenTarget> seen = new HashMap<>();
            return () -> seen;
        }));
    }
}
