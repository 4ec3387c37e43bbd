// Stand-in for the base mod's DevilFruitCapability: one DevilFruitBase per living entity, kept in a weak identity map.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import java.util.Map;
import java.util.Optional;

import com.google.common.collect.MapMaker;

import net.minecraft.world.entity.LivingEntity;

public class DevilFruitCapability {
    private static final Map<LivingEntity, IDevilFruit> DATA = new MapMaker().weakKeys().makeMap();

    public static Optional<IDevilFruit> get(LivingEntity entity) {
        if (entity == null) {
            return Optional.empty();
        }
        return Optional.of(DATA.computeIfAbsent(entity, e -> new DevilFruitBase()));
    }
}
