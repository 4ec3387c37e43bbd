// Stand-in for the base mod's WyHelper: resource name formatting and a sight ray that stops at the first block or entity.
package xyz.pixelatedw.mineminenomi.api;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.LevelAccessor;
import java.util.function.Predicate;
import java.util.List;
import java.util.ArrayList;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class WyHelper {
    /** "Gomu Gomu no Pistol!" becomes "gomu_gomu_no_pistol". */
    public static String getResourceName(String text) {
        return text.toLowerCase(Locale.ROOT).trim().replace(' ', '_').replaceAll("[^a-z0-9_./-]", "");
    }

    /**
     * Walks the entity's look from its eyes in steps of 0.1 up to the distance; the first entity (other than itself)
     * whose box holds the point, or the first non-air block, is hit. Otherwise a miss at the ray's end.
     */
    /** Sends the particles to each player of the level within 512 blocks, the distance tested against the player's own position. */
    public static void spawnParticles(net.minecraft.core.particles.ParticleOptions type, net.minecraft.server.level.ServerLevel world,
            double posX, double posY, double posZ, float offsetX, float offsetY, float offsetZ, int particleCount) {
        for (net.minecraft.server.level.ServerPlayer player : world.m_6907_()) {
            if (player.m_20183_().m_203195_(player.m_20182_(), 512.0D)) {
                world.m_8624_(player, type, true, posX, posY, posZ, particleCount, offsetX, offsetY, offsetZ, 0.0D);
            }
        }
    }

    public static HitResult rayTraceBlocksAndEntities(Entity entity, double distance) {
        Level level = entity.m_9236_();
        Vec3 start = entity.m_146892_();
        Vec3 look = entity.m_20154_().m_82541_();
        AABB reach = entity.m_20191_().m_82400_(distance + 1.0D);
        var candidates = level.m_6249_(entity, reach, other -> other.m_6084_());
        for (double step = 0; step <= distance; step += 0.1D) {
            Vec3 point = start.m_82549_(look.m_82490_(step));
            for (Entity other : candidates) {
                if (other.m_20191_().m_82390_(point)) {
                    return new EntityHitResult(other, point);
                }
            }
            BlockPos pos = BlockPos.m_274446_(point);
            if (!level.m_8055_(pos).m_60795_()) {
                return new BlockHitResult(point, Direction.m_122364_(entity.m_146908_()).m_122424_(), pos, false);
            }
        }
        Vec3 end = start.m_82549_(look.m_82490_(distance));
        return BlockHitResult.m_82426_(end, Direction.m_122364_(entity.m_146908_()).m_122424_(), BlockPos.m_274446_(end));
    }

    /**
     * The block the entity's look meets within the distance (the level's clip), or else the first entity other than
     * itself whose box, grown by the given blocks, the ray crosses before it; a miss at the ray's end otherwise.
     */
    public static HitResult rayTraceBlocksAndEntities(Entity entity, double distance, float expandBlocks) {
        Level level = entity.m_9236_();
        Vec3 start = entity.m_146892_();
        Vec3 end = start.m_82549_(entity.m_20154_().m_82541_().m_82490_(distance));
        BlockHitResult block = level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
        Vec3 reach = block.m_6662_() == HitResult.Type.MISS ? end : block.m_82450_();
        EntityHitResult nearest = null;
        for (Entity other : level.m_6249_(entity, entity.m_20191_().m_82400_(distance + 1.0D), other -> other.m_6084_())) {
            var hit = other.m_20191_().m_82400_(expandBlocks).m_82371_(start, reach);
            if (hit.isPresent() && (nearest == null || start.m_82557_(hit.get()) < start.m_82557_(nearest.m_82450_()))) {
                nearest = new EntityHitResult(other, hit.get());
            }
        }
        return nearest != null ? nearest : block;
    }

    /** The nearest living entity other than the user, passing the test, whose box grown by the radius the user's look crosses within the distance. */
    @javax.annotation.Nullable
    public static EntityHitResult rayTraceEntities(Entity user, double distance, double radius, Predicate<Entity> predicate) {
        Vec3 start = user.m_146892_();
        Vec3 end = start.m_82549_(user.m_20154_().m_82541_().m_82490_(distance));
        EntityHitResult nearest = null;
        for (Entity other : user.m_9236_().m_6249_(user, user.m_20191_().m_82400_(distance + radius), other -> other.m_6084_() && predicate.test(other))) {
            var hit = other.m_20191_().m_82400_(radius).m_82371_(start, end);
            if (hit.isPresent() && (nearest == null || start.m_82557_(hit.get()) < start.m_82557_(nearest.m_82450_()))) {
                nearest = new EntityHitResult(other, hit.get());
            }
        }
        return nearest;
    }

    /** The block the entity's look meets within the distance: the level's clip from its eyes. */
    public static BlockHitResult rayTraceBlocks(Entity entity, double distance) {
        Vec3 start = entity.m_146892_();
        Vec3 end = start.m_82549_(entity.m_20154_().m_82541_().m_82490_(distance));
        return entity.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
    }

    /** The value of the named field of the instance (null for a static field), found on the class by reflection. */
    @SuppressWarnings("unchecked")
    public static <T> T getPrivateValue(Class<?> type, @javax.annotation.Nullable Object instance, String fieldName) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(fieldName);
            field.setAccessible(true);
            return (T) field.get(instance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No field " + fieldName + " on " + type.getName(), e);
        }
    }

    /** The entities within the radius box around the position that pass the test (null: all) and are of one of the classes (none: any). */
    @SafeVarargs
    public static List<Entity> getNearbyEntities(Vec3 pos, LevelAccessor world, double radius, @javax.annotation.Nullable Predicate<Entity> predicate, Class<? extends Entity>... classes) {
        return getNearbyEntities(pos, world, radius, radius, radius, predicate, classes);
    }

    /** The entities within the box of the given half sizes around the position that pass the test (null: all) and are of one of the classes (none: any). */
    @SafeVarargs
    public static List<Entity> getNearbyEntities(Vec3 pos, LevelAccessor world, double sizeX, double sizeY, double sizeZ, @javax.annotation.Nullable Predicate<Entity> predicate, Class<? extends Entity>... classes) {
        AABB box = new AABB(pos.f_82479_ - sizeX, pos.f_82480_ - sizeY, pos.f_82481_ - sizeZ, pos.f_82479_ + sizeX, pos.f_82480_ + sizeY, pos.f_82481_ + sizeZ);
        List<Entity> out = new ArrayList<>();
        for (Entity entity : world.m_6249_(null, box, e -> true)) {
            if (predicate != null && !predicate.test(entity)) continue;
            boolean typed = classes.length == 0;
            for (Class<? extends Entity> type : classes) {
                typed |= type.isInstance(entity);
            }
            if (typed) out.add(entity);
        }
        return out;
    }

    /** The last air position along the entity's look, up to the distance, before a block. */
    public static BlockPos rayTraceBlockSafe(LivingEntity entity, float distance) {
        Level level = entity.m_9236_();
        Vec3 start = entity.m_146892_();
        Vec3 look = entity.m_20154_().m_82541_();
        BlockPos safe = BlockPos.m_274446_(start);
        for (double step = 0; step <= distance; step += 0.1D) {
            BlockPos pos = BlockPos.m_274446_(start.m_82549_(look.m_82490_(step)));
            if (!level.m_8055_(pos).m_60795_()) break;
            safe = pos;
        }
        return safe;
    }

    /** Tells the entity the message, when it is a player. */
    /** sendMessage(entity, message, actionBar): to a player, in chat or on the action bar */
    public static void sendMessage(LivingEntity entity, net.minecraft.network.chat.Component message, boolean actionBar) {
        if (entity instanceof net.minecraft.world.entity.player.Player player) {
            player.m_5661_(message, actionBar);
        }
    }

    /** A random double in [-1, 1). */
    public static double randomDouble() {
        return java.util.concurrent.ThreadLocalRandom.current().nextDouble() * 2.0D - 1.0D;
    }

    /** Whether the entity is in a fight: some living entity hurt it recently. */
    public static boolean isInCombat(LivingEntity entity) {
        return entity.m_21188_() != null;
    }

    public static void sendMessage(LivingEntity entity, net.minecraft.network.chat.Component message) {
        if (entity instanceof net.minecraft.world.entity.player.Player player) {
            player.m_213846_(message);
        }
    }

    /** The positions in the cube of the given radius around the entity that hold a block other than air. */
    public static List<BlockPos> getNearbyBlocks(Entity entity, int radius) {
        return getNearbyBlocks(entity.m_20183_(), entity.m_9236_(), radius, radius, radius, state -> !state.m_60795_());
    }

    /** The positions in the box of the given radii around the centre whose block passes the test. */
    public static List<BlockPos> getNearbyBlocks(BlockPos center, LevelAccessor level, int radiusX, int radiusY, int radiusZ, Predicate<BlockState> test) {
        List<BlockPos> found = new ArrayList<>();
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radiusX, -radiusY, -radiusZ), center.m_7918_(radiusX, radiusY, radiusZ))) {
            if (test.test(level.m_8055_(pos))) {
                found.add(pos);
            }
        }
        return found;
    }

    /**
     * The positions in the cube of the given radius around the centre whose block passes the test and is one of the
     * listed blocks (none listed: any). The list's meaning is a guess: nothing in the build calls this overload.
     */
    public static List<BlockPos> getNearbyBlocks(BlockPos center, LevelAccessor level, int radius, Predicate<BlockState> test, List<net.minecraft.world.level.block.Block> blocks) {
        List<BlockPos> found = new ArrayList<>();
        for (BlockPos pos : getNearbyBlocks(center, level, radius, radius, radius, test)) {
            if (blocks.isEmpty() || blocks.contains(level.m_8055_(pos).m_60734_())) {
                found.add(pos);
            }
        }
        return found;
    }

    /** The first position from the given one upwards, below the level's top, where the entity's box fits without collision; the given one if none does. */
    public static BlockPos getClearPositionForPlayer(LivingEntity entity, BlockPos pos) {
        Level level = entity.m_9236_();
        for (BlockPos up = pos; up.m_123342_() < level.m_151558_(); up = up.m_7494_()) {
            if (level.m_45756_(entity, entity.m_6972_(entity.m_20089_()).m_20393_(Vec3.m_82539_(up)))) {
                return up;
            }
        }
        return pos;
    }

    /** The positions in the cube of the given radius around the entity that hold a block entity. */
    public static List<BlockPos> getNearbyTileEntities(Entity entity, int radius) {
        Level level = entity.m_9236_();
        List<BlockPos> found = new ArrayList<>();
        for (BlockPos pos : BlockPos.m_121940_(entity.m_20183_().m_7918_(-radius, -radius, -radius), entity.m_20183_().m_7918_(radius, radius, radius))) {
            if (level.m_7702_(pos) != null) {
                found.add(pos);
            }
        }
        return found;
    }

    /** Tells the players near the position about the entity's changed effect; no packets are sent here. */
    public static void sendApplyEffectToAllNearby(LivingEntity entity, Vec3 pos, int distance, MobEffectInstance effect) {
    }
}
