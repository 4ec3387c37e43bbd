// Stand-in for the base mod's TargetHelper: finds entities around a point; only its type exists here.
package xyz.pixelatedw.mineminenomi.api.helpers;

public class TargetHelper {

    /** Entities of the class within range of the entity that the predicate accepts, the entity itself left out. */
    public static <T extends net.minecraft.world.entity.Entity> java.util.List<T> getEntitiesInArea(net.minecraft.world.level.LevelAccessor world, net.minecraft.world.entity.LivingEntity entity, double range, @javax.annotation.Nullable xyz.pixelatedw.mineminenomi.api.damagesources.TargetPredicate predicate, Class<? extends T> filterClass) {
        return getEntitiesInArea(world, entity, entity.m_20182_(), range, predicate, filterClass);
    }

    /** Entities of the class within range of the block's centre that the predicate accepts, the entity itself left out. */
    public static <T extends net.minecraft.world.entity.Entity> java.util.List<T> getEntitiesInArea(net.minecraft.world.level.LevelAccessor world, @javax.annotation.Nullable net.minecraft.world.entity.LivingEntity entity, net.minecraft.core.BlockPos pos, double range, @javax.annotation.Nullable xyz.pixelatedw.mineminenomi.api.damagesources.TargetPredicate predicate, Class<? extends T> filterClass) {
        return getEntitiesInArea(world, entity, net.minecraft.world.phys.Vec3.m_82512_(pos), range, predicate, filterClass);
    }

    /** Entities of the class within range of the point that the predicate accepts, the entity itself left out. */
    @SuppressWarnings("unchecked")
    public static <T extends net.minecraft.world.entity.Entity> java.util.List<T> getEntitiesInArea(net.minecraft.world.level.LevelAccessor world, @javax.annotation.Nullable net.minecraft.world.entity.LivingEntity entity, net.minecraft.world.phys.Vec3 pos, double range, @javax.annotation.Nullable xyz.pixelatedw.mineminenomi.api.damagesources.TargetPredicate predicate, Class<? extends T> filterClass) {
        net.minecraft.world.phys.AABB box = new net.minecraft.world.phys.AABB(pos.f_82479_ - range, pos.f_82480_ - range, pos.f_82481_ - range, pos.f_82479_ + range, pos.f_82480_ + range, pos.f_82481_ + range);
        java.util.List<T> found = new java.util.ArrayList<>();
        for (net.minecraft.world.entity.Entity target : world.m_6443_(filterClass, box, e -> e != entity)) {
            if (predicate == null || entity == null || predicate.test(entity, target)) {
                found.add((T) target);
            }
        }
        return found;
    }

    /** Orders entities from the closest to the position to the farthest. */
    public static java.util.Comparator<net.minecraft.world.entity.Entity> closestComparator(net.minecraft.world.phys.Vec3 pos) {
        return java.util.Comparator.comparingDouble(entity -> entity.m_20238_(pos));
    }
}
