/*
 * Keeps a shared list of teacher visits that visit() fills and each player tick reads.
 * onPlayerTick passes only real, non-spectator server players whose own tick counter hits the
 * interval, then hands them to visitNow. visitNow runs tryVisit once per registered visit. A
 * visit's rule is a test on level and block position, and rules can be chained with or. tryVisit
 * rejects early on the rule, then the chance roll, then a nearby duplicate, before it picks a spot
 * or creates a mob.
 */
package com.garrezo.akumalib.api.arts;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiPredicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;

/**
 * Spawns registered teacher mobs near players who stand in qualifying places.
 *
 * <p>Each player is rolled every {@value #EVERY} ticks; a teacher that passes
 * its rule and chance appears {@value #NEAREST}–{@value #FARTHEST} blocks away,
 * unless one of its type is already close by.
 */
@Mod.EventBusSubscriber(modid = "akumalib")
public final class ArtTeachers {

    /**
     * This is the roll interval in ticks: 600 ticks is 30 seconds at the standard 20 ticks per
     * second.
     */
    static final int EVERY = 600;
    static final int NEAREST = 12;
    static final int FARTHEST = 24;

    @FunctionalInterface
    public interface Rule extends BiPredicate<ServerLevel, BlockPos> {
        /**
         * This short-circuits, so other is tested only when this rule fails.
         */
        default Rule or(Rule other) {
            return (level, pos) -> this.test(level, pos) || other.test(level, pos);
        }
    }

    /**
     * Within a piece of the structure with the given registry id.
     */
    public static Rule inStructure(ResourceLocation structureId) {
        return (level, pos) -> {
            // The structure is looked up on every test, and an id the registry doesn't know makes
            // the rule false.
            Structure structure = level.m_9598_().m_175515_(Registries.f_256944_).m_7745_(structureId);
            return structure != null && level.m_215010_().m_220494_(pos, structure).m_73603_();
        };
    }

    /**
     * Within any biome carrying the given tag.
     */
    public static Rule inBiome(TagKey<Biome> tag) {
        return (level, pos) -> level.m_204166_(pos).m_203656_(tag);
    }

    private record Visit(Supplier<? extends EntityType<? extends Mob>> type, Rule where, float chance, int radius) {}

    /**
     * The list is copy-on-write, so a visit registered while visitNow iterates doesn't disturb
     * that pass and is picked up on the next one.
     */
    private static final List<Visit> VISITS = new CopyOnWriteArrayList<>();

    private ArtTeachers() {
    }

    /**
     * Registers a teacher that may spawn near players standing where {@code where} holds.
     *
     * @param type       the teacher's entity type
     * @param where      where the player has to be
     * @param chance     chance per roll, in 1.0
     * @param radius     no spawn if a teacher of this type is already within this many blocks
     */
    public static void visit(Supplier<? extends EntityType<? extends Mob>> type, Rule where, float chance, int radius) {
        // Duplicates aren't rejected, so registering the same teacher twice gives it two rolls per
        // check.
        VISITS.add(new Visit(type, where, chance, radius));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // tickCount belongs to each player, so different players are rolled on different ticks
        // rather than all together.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer sp
                && !(sp instanceof FakePlayer)
                && !VISITS.isEmpty()
                && sp.f_19797_ % EVERY == 0
                && !sp.m_5833_()) {
            visitNow(sp);
        }
    }

    /**
     * Rolls every visit for one player immediately, as the periodic check does.
     * A visit that fails leaves no trace; one that passes spawns its teacher now.
     *
     * @return the teachers spawned by this call
     */
    public static List<Mob> visitNow(ServerPlayer sp) {
        List<Mob> masters = new ArrayList<>();
        // Each visit rolls on its own, so one call can spawn several teachers of different types.
        VISITS.forEach(visit -> {
            Mob master = tryVisit(sp, visit);
            if (master != null) masters.add(master);
        });
        return masters;
    }

    /** One chance; spawns if the player qualifies, the roll succeeds, the spot is dry
     *  and there isn't a teacher of the same type already nearby. */
    private static Mob tryVisit(ServerPlayer sp, Visit visit) {
        ServerLevel level = sp.m_284548_();
        var type = visit.type.get();

        // nextFloat is in [0,1), so a chance of 0.25 passes on rolls below 0.25, 0 never passes
        // and 1 always does. The duplicate search is the player's box grown by radius on every
        // axis, so it is a box, not a sphere.
        if (!visit.where.test(level, sp.m_20183_())
                || level.f_46441_.m_188501_() >= visit.chance
                || !level.m_142425_(type, sp.m_20191_().m_82400_(visit.radius), found -> true).isEmpty()) {
            return null;
        }

        // a random spot 12–24 blocks out, not in fluid
        double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
        // nextInt(13) yields 0 to 12, so the distance is 12 to 24 inclusive.
        int distance = NEAREST + level.f_46441_.m_188503_(FARTHEST - NEAREST + 1);
        // For example, angle 0 with distance 12 lands at x+12, z+0, and rounding snaps other
        // angles to whole blocks.
        int x = sp.m_146903_() + (int) Math.round(Math.cos(angle) * distance);
        int z = sp.m_146907_() + (int) Math.round(Math.sin(angle) * distance);
        // An unloaded target column just fails this roll.
        if (!level.m_46749_(new BlockPos(x, 0, z))) return null;

        // This finds the first block above the highest motion-blocking non-leaf block, so the
        // teacher stands on the surface and ignores tree canopies.
        BlockPos pos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z));
        // Both the spawn block and the one below must hold no fluid, which rules out water or lava
        // surfaces.
        if (!level.m_6425_(pos).m_76178_() || !level.m_6425_(pos.m_7495_()).m_76178_()) return null;

        Mob master = type.m_20615_(level);
        if (master == null) return null;

        // This centres the mob on the block and gives it a random yaw in [0, 360).
        master.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360f, 0f);
        // The spawn reason is SPAWNER, and no group data is passed.
        master.m_6518_(level, level.m_6436_(pos), MobSpawnType.SPAWNER, null, null);
        level.m_7967_(master);
        return master;
    }
}
