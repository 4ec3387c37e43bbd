/*
 * Stores one tier byte per block column for an area, grouped into 256-byte arrays per chunk and
 * kept as level saved data. Reads combine this map with the optional map it lies over by taking
 * the larger tier, while writes, forgetting and saving touch only this map's own arrays. A
 * one-entry cache keeps the array of the last chunk looked up, so repeated lookups in the same
 * chunk skip the hash map.
 */
package com.garrezo.akumalib.api.abilities;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * One tier byte per block column, stored per chunk. Can lie over another tiers map, in which case the higher tier wins.
 */
public class LogiaTerrainTiers extends SavedData {

    /** Chunk → 256 tiers, indexed by (z << 4 | x). */
    private final Long2ObjectMap<byte[]> chunks = new Long2ObjectOpenHashMap<>();
    /**
     * Cache key for last; Long.MIN_VALUE marks the cache as stale, and forget resets it so a
     * removed array is never returned.
     */
    private long lastKey = Long.MIN_VALUE;
    private byte[] last;

    /** The tiers this map lies over, if any. */
    @Nullable
    private LogiaTerrainTiers under;

    /**
     * A new, empty tiers map lying over the given one.
     */
    public static LogiaTerrainTiers over(@Nullable LogiaTerrainTiers under) {
        LogiaTerrainTiers land = new LogiaTerrainTiers();
        land.lieOver(under);
        return land;
    }

    protected void lieOver(@Nullable LogiaTerrainTiers under) {
        // Not saved with the data, so a map read back from disk lies over nothing.
        this.under = under;
    }

    /**
     * The tiers saved in the level's data storage under the given name.
     */
    public static LogiaTerrainTiers saved(ServerLevel level, String name) {
        // Loaded from the named data file or created empty; either way it lies over no other map.
        return level.m_8895_().m_164861_(
            tag -> read(tag, new LogiaTerrainTiers()), LogiaTerrainTiers::new,
            name);
    }

    /** The tier of the column, or 0 when it has none. */
    public int get(int x, int z) {
        byte[] chunk = chunk(ChunkPos.m_45589_(x >> 4, z >> 4), false);
        // The low four bits index into the array, so negative coordinates work: x -1, z 17 gives
        // chunk (-1, 1) and index 1 << 4 | 15 = 31.
        byte tier = chunk == null ? 0 : chunk[(z & 15) << 4 | (x & 15)];
        // Recurses through every layer below, so the highest tier of all layers wins.
        return under == null ? tier : Math.max(tier, under.get(x, z));
    }

    public void set(int x, int z, int tier) {
        // Writing 0 never creates an array, so clearing a column in a chunk without an array does
        // nothing.
        byte[] chunk = chunk(ChunkPos.m_45589_(x >> 4, z >> 4), tier != 0);
        if (chunk != null && chunk[(z & 15) << 4 | (x & 15)] != tier) {
            chunk[(z & 15) << 4 | (x & 15)] = (byte) tier;
            // Marks the data dirty only when the stored byte actually changes.
            m_77762_();
        }
    }

    /** The lowest tier among the four neighbouring columns. */
    public int least(int x, int z) {
        // Goes through get, so tiers of the maps below count too; a neighbour with no tier gives
        // 0.
        return Math.min(Math.min(get(x - 1, z), get(x + 1, z)), Math.min(get(x, z - 1), get(x, z + 1)));
    }

    /** The highest tier among the four neighbouring columns. */
    public int most(int x, int z) {
        return Math.max(Math.max(get(x - 1, z), get(x + 1, z)), Math.max(get(x, z - 1), get(x, z + 1)));
    }

    /**
     * Drops all tiers of the chunk.
     */
    public void forget(long chunk) {
        if (chunks.remove(chunk) != null) {
            lastKey = Long.MIN_VALUE;
            m_77762_();
        }
    }

    /** The chunk's tier array, cached for the last key; created when missing and {@code create} is set. */
    private byte[] chunk(long chunk, boolean create) {
        if (chunk != lastKey) {
            lastKey = chunk;
            last = chunks.get(chunk);
        }
        // A cached null also leads to creation here, since lastKey already matches the requested
        // chunk.
        if (last == null && create) chunks.put(chunk, last = new byte[256]);
        return last;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (var entry : chunks.long2ObjectEntrySet()) {
            CompoundTag column = new CompoundTag();
            // Each chunk is saved as one compound holding its packed position and its 256 tier
            // bytes.
            column.m_128356_("pos", entry.getLongKey());
            column.m_128382_("tiers", entry.getValue());
            list.add(column);
        }
        tag.m_128365_("chunks", list);
        return tag;
    }

    public static <T extends LogiaTerrainTiers> T read(CompoundTag tag, T land) {
        ListTag list = tag.m_128437_("chunks", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            byte[] tiers = list.m_128728_(i).m_128463_("tiers");
            // Arrays of any other length are skipped, so the indexes used by get and set always
            // stay within 256.
            if (tiers.length == 256) ((LogiaTerrainTiers) land).chunks.put(list.m_128728_(i).m_128454_("pos"), tiers);
        }
        return land;
    }
}
