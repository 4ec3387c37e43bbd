// Stand-in for the base mod's TargetHelper: finds entities around a point or within a circle.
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

    /**
     * Living entities within the circle of that radius around the point (as far up and down as the radius), the
     * entity itself left out; the base mod drops the ones the predicate accepts here, where it meant to keep them.
     */
    public static java.util.List<net.minecraft.world.entity.LivingEntity> getEntitiesAroundCircle(net.minecraft.world.entity.LivingEntity entity, net.minecraft.world.phys.Vec3 pos, double radius, xyz.pixelatedw.mineminenomi.api.damagesources.TargetPredicate predicate) {
        net.minecraft.world.phys.AABB box = new net.minecraft.world.phys.AABB(pos.f_82479_ - radius, pos.f_82480_ - radius, pos.f_82481_ - radius, pos.f_82479_ + radius, pos.f_82480_ + radius, pos.f_82481_ + radius);
        java.util.List<net.minecraft.world.entity.LivingEntity> found = new java.util.ArrayList<>();
        for (net.minecraft.world.entity.LivingEntity target : entity.m_9236_().m_6443_(net.minecraft.world.entity.LivingEntity.class, box, e -> e != entity)) {
            double dx = target.m_20185_() - pos.f_82479_, dz = target.m_20189_() - pos.f_82481_;
            if (dx * dx + dz * dz <= radius * radius && !predicate.test(entity, target)) {
                found.add(target);
            }
        }
        return found;
    }

    /** Orders entities from the closest to the position to the farthest. */
    public static java.util.Comparator<net.minecraft.world.entity.Entity> closestComparator(net.minecraft.world.phys.Vec3 pos) {
        return java.util.Comparator.comparingDouble(entity -> entity.m_20238_(pos));
    }
}
