package com.garrezo.akumalib.api.worlds;

import com.garrezo.akumalib.util.NpcStyles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiPredicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;

/**
 * The people of one spawn post: who they are, which chunk each was last seen in, and the persistent ones saved
 * away while no player is near.
 */
public final class SpawnPost {
    /**
     * Distance from every player beyond which a person is removed.
     */
    public static final int FAR = 128;

    /**
     * How one post fills.
     *
     * @param persistent whether the people are kept from despawning and saved when removed
     * @param stock      how many replacements may be spawned between full fills, or {@code -1} for no limit
     */
    public record Settings(String kind, int max, int delay, boolean persistent, int stock) {
        /**
         * No limit on replacements.
         */
        public static final int UNLIMITED = -1;

        /**
         * Settings with no limit on replacements.
         */
        public Settings(String kind, int max, int delay, boolean persistent) {
            this(kind, max, delay, persistent, UNLIMITED);
        }
    }

    /**
     * A person who is kept while roaming, however far from players it is.
     */
    public interface Roaming {
        /**
         * Whether this one is roaming right now.
         */
        boolean roaming();
    }

    private final List<UUID> people = new ArrayList<>();
    private final Map<UUID, Long> where = new HashMap<>();
    private final List<CompoundTag> asleep = new ArrayList<>();
    private long filled = -1L;
    private long next;
    private int replaced;

    /**
     * Those who belong to the post, loaded or not.
     */
    public List<UUID> people() {
        return List.copyOf(people);
    }

    /**
     * Updates the post with every player counting.
     */
    public boolean second(ServerLevel level, BlockPos at, Settings settings, int occupiable, int maxFall, long keep) {
        return second(level, at, settings, occupiable, maxFall, keep, null);
    }

    /**
     * Updates the post: drops people who are gone or far from every player, and while a player is near wakes the
     * saved ones and spawns new ones.
     *
     * @param occupiable how near a living player must be to the post for it to wake and spawn
     * @param maxFall    how many blocks a new person may be moved down to stand on something
     * @param keep       the post is filled completely when its last full fill was at or before this game time
     * @param except     which players count, tested with the player and the height checked, or null for all
     * @return whether anything changed that needs saving
     */
    public boolean second(ServerLevel level, BlockPos at, Settings settings, int occupiable, int maxFall, long keep, @Nullable BiPredicate<Player, Double> except) {
        EntityType<?> type = EntityType.m_20632_(settings.kind()).orElse(null);
        if (type == null || !level.m_143319_(ChunkPos.m_151388_(at))) {
            return false;
        }
        int before = people.size();
        boolean[] again = new boolean[1];
        people.removeIf(id -> {
            Entity entity = level.m_8791_(id);
            Long memory = where.get(id);
            // People in unloaded chunks cannot be checked and are kept, along with their last
            // known chunk.
            if (entity == null && memory != null && !level.m_143319_(memory)) {
                //Its chunk is not loaded, so it is kept as it is
                return false;
            }
            if (entity != null) {
                again[0] |= see(entity);
            }
            return gone(level, entity, settings.persistent(), except);
        });
        where.keySet().retainAll(people);
        // A person seen in a new chunk counts as a change, so the saved chunk positions stay
        // current.
        boolean changed = people.size() != before || again[0];
        if (!near(level, at.m_123341_() + 0.5, at.m_123342_() + 0.5, at.m_123343_() + 0.5, occupiable, true, except)) {
            return changed;
        }
        //Saved ones return as soon as someone is near, even to a post already full
        for (CompoundTag person : asleep) {
            Entity entity = EntityType.m_20645_(person, level, being -> being);
            if (entity != null && level.m_8860_(entity)) {
                people.add(entity.m_20148_());
                see(entity);
                entity.m_20199_().forEach(NpcStyles::onLoaded);
            }
            changed = true;
        }
        asleep.clear();
        if (people.size() >= settings.max()) {
            return changed;
        }
        long now = level.m_46467_();
        // filled starts at -1, so a new post always fills completely on its first near tick.
        if (filled <= keep) {
            //Fill up completely at once
            while (people.size() < settings.max() && put(level, at, type, settings.persistent(), maxFall)) {
                //Spawns until full or until a spawn fails
            }
            filled = now;
            next = 0L;
            replaced = 0;
            return true;
        }
        // Persistent posts never spawn replacements; people only return from sleep or a full fill.
        if (settings.persistent() || now < next || settings.stock() >= 0 && replaced >= settings.stock()) {
            return changed;
        }
        //Start a delay, and spawn one replacement when it has run out
        if (next != 0L && put(level, at, type, false, maxFall)) {
            replaced++;
        }
        next = next == 0L ? now + settings.delay() : 0L;
        return true;
    }

    /**
     * Records the entity's chunk, and says whether it changed.
     */
    private boolean see(Entity entity) {
        Long before = where.put(entity.m_20148_(), entity.m_146902_().m_45588_());
        // Unboxed comparison against the new chunk; a null before means first sighting.
        return before == null || before != entity.m_146902_().m_45588_();
    }

    /**
     * Whether the entity no longer belongs here; a living one far from every player is removed, and saved first
     * when the people are persistent.
     */
    private boolean gone(ServerLevel level, @Nullable Entity entity, boolean persistent, @Nullable BiPredicate<Player, Double> except) {
        if (entity == null || !entity.m_6084_()) {
            return true;
        }
        // Roaming people are kept regardless of distance; others need a player, spectators
        // included, within FAR.
        if (entity instanceof Roaming roaming && roaming.roaming() || near(level, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), FAR, false, except)) {
            return false;
        }
        //Saved so it returns when someone is near again
        CompoundTag kept = new CompoundTag();
        // The entity is removed even when saving fails or the post is not persistent, so it is
        // lost in those cases.
        if (persistent && entity.m_20086_(kept)) {
            asleep.add(kept);
        }
        entity.m_146870_();
        return true;
    }

    /**
     * Whether a player is within reach; only living ones count when {@code looking} is set, and only those the
     * test accepts when one is given.
     */
    static boolean near(ServerLevel level, double x, double y, double z, double reach, boolean looking, @Nullable BiPredicate<Player, Double> except) {
        if (except == null) {
            return looking ? level.m_45914_(x, y, z, reach) : level.m_45924_(x, y, z, reach, false) != null;
        }
        for (Player candidate : level.m_6907_()) {
            // Compared by squared distance to avoid a square root.
            if (!candidate.m_5833_() && (!looking || candidate.m_6084_()) && candidate.m_20275_(x, y, z) < reach * reach && except.test(candidate, y)) {
                return true;
            }
        }
        return false;
    }

    private boolean put(ServerLevel level, BlockPos at, EntityType<?> type, boolean persistent, int maxFall) {
        //Move down onto the first block with a collision shape, at most maxFall blocks
        BlockPos.MutableBlockPos spot = at.m_122032_();
        // Stops above the first block with a collision shape, so the spawn stands on it; at most
        // maxFall steps.
        for (int fell = 0; fell < maxFall && level.m_8055_(spot.m_7495_()).m_60812_(level, spot.m_7495_()).m_83281_(); fell++) {
            spot.m_122184_(0, -1, 0);
        }
        Entity made = type.m_262496_(level, spot, MobSpawnType.SPAWNER);
        if (made == null) {
            return false;
        }
        if (persistent && made instanceof Mob mob) {
            mob.m_21530_();
        }
        people.add(made.m_20148_());
        see(made);
        return true;
    }

    /**
     * Writes the post's state to the tag.
     */
    public void save(CompoundTag tag) {
        ListTag list = new ListTag();
        people.forEach(id -> list.add(NbtUtils.m_129226_(id)));
        tag.m_128365_("people", list);
        //The chunk of each person, in the same order as the people
        tag.m_128388_("where", people.stream().mapToLong(id -> where.getOrDefault(id, ChunkPos.f_45577_)).toArray());
        ListTag away = new ListTag();
        away.addAll(asleep);
        tag.m_128365_("asleep", away);
        tag.m_128356_("filled", filled);
        tag.m_128356_("next", next);
        tag.m_128405_("replaced", replaced);
    }

    /**
     * Reads the post's state back from the tag.
     */
    public void load(CompoundTag tag) {
        people.clear();
        tag.m_128437_("people", Tag.TAG_INT_ARRAY).forEach(id -> people.add(NbtUtils.m_129233_(id)));
        where.clear();
        long[] at = tag.m_128467_("where");
        // Only as many positions as people are read, so a shorter or longer array cannot misalign.
        for (int i = 0; i < at.length && i < people.size(); i++) {
            if (at[i] != ChunkPos.f_45577_) {
                where.put(people.get(i), at[i]);
            }
        }
        asleep.clear();
        tag.m_128437_("asleep", Tag.TAG_COMPOUND).forEach(person -> asleep.add((CompoundTag) person));
        // A missing entry reads as -1, which forces a full fill, matching a new post.
        filled = tag.m_128441_("filled") ? tag.m_128454_("filled") : -1L;
        next = tag.m_128454_("next");
        replaced = tag.m_128451_("replaced");
    }
}
