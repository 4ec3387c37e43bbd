// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.LevelChunk: a loaded chunk that reads and writes its level's blocks.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        this.level = level;
    }

    /** What a chunk holds beyond its blocks, kept per level and chunk, since chunks here are views made on demand. */
    private static final class Extra {
        final Map<Long, Holder<Biome>> biomes = new HashMap<>();
        final Map<Structure, StructureStart> starts = new HashMap<>();
        final Map<Structure, LongSet> references = new HashMap<>();
        boolean unsaved;
    }

    private static final Map<Level, Map<Long, Extra>> EXTRA = new WeakHashMap<>();

    private Extra extra() {
        return EXTRA.computeIfAbsent(level, l -> new HashMap<>()).computeIfAbsent(chunkPos.m_45588_(), c -> new Extra());
    }

    /** getNoiseBiome(quartX, quartY, quartZ): the painted biome of the cell, or the level's biome there. */
    public Holder<Biome> m_203495_(int x, int y, int z) {
        Holder<Biome> painted = extra().biomes.get(BlockPos.m_121882_(x, y, z));
        return painted != null ? painted : level.m_204166_(new BlockPos(x << 2, y << 2, z << 2));
    }

    /** fillBiomesFromNoise(resolver, sampler): asks the resolver for every quart cell of the chunk. */
    public void m_183442_(BiomeResolver resolver, Climate.Sampler sampler) {
        int qx = chunkPos.f_45578_ << 2, qz = chunkPos.f_45579_ << 2;
        for (int y = level.m_141937_() >> 2; y < level.m_151558_() >> 2; y++)
            for (int x = qx; x < qx + 4; x++)
                for (int z = qz; z < qz + 4; z++)
                    extra().biomes.put(BlockPos.m_121882_(x, y, z), resolver.m_203407_(x, y, z, sampler));
    }

    /** setUnsaved */
    @Override public void m_8092_(boolean unsaved) { extra().unsaved = unsaved; }

    /** isUnsaved */
    @Override public boolean m_6344_() { return extra().unsaved; }

    /** getSectionIndex(blockY) */
    public int m_151564_(int y) { return (y >> 4) - (level.m_141937_() >> 4); }

    /** getSectionYFromSectionIndex(index): the section coordinate (block y >> 4) of that section */
    public int m_151568_(int index) { return (level.m_141937_() >> 4) + index; }

    /** getSection(index) */
    public LevelChunkSection m_183278_(int index) {
        return new LevelChunkSection(this, ((level.m_141937_() >> 4) + index) << 4);
    }

    /** getAllReferences: the structures referenced from this chunk, each with the packed chunks of their starts. */
    public Map<Structure, LongSet> m_62769_() { return extra().references; }

    /** setAllReferences */
    public void m_187663_(Map<Structure, LongSet> references) {
        extra().references.clear();
        extra().references.putAll(references);
    }

    /** getStartForStructure */
    @Nullable public StructureStart m_213652_(Structure structure) { return extra().starts.get(structure); }

    /** setStartForStructure */
    public void m_213792_(Structure structure, StructureStart start) { extra().starts.put(structure, start); }

    /** getBlockEntitiesPos: the positions of the block entities in this chunk */
    public java.util.Set<BlockPos> m_5928_() {
        java.util.Set<BlockPos> found = new java.util.HashSet<>();
        for (BlockPos pos : level.blockEntityPositions())
            if (pos.m_123341_() >> 4 == chunkPos.f_45578_ && pos.m_123343_() >> 4 == chunkPos.f_45579_) found.add(pos);
        return found;
    }

    /** getLevel() */
    public Level m_62953_() { return level; }

    @Override public BlockState m_8055_(BlockPos pos) { return level.m_8055_(pos); }

    @Override @Nullable public BlockState m_6978_(BlockPos pos, BlockState state, boolean moving) {
        return level.store(pos, state);
    }

    @Override public boolean equals(Object o) {
        return o instanceof LevelChunk c && c.level == level && c.chunkPos.equals(chunkPos);
    }

    @Override public int hashCode() { return chunkPos.hashCode(); }
}
