// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.ChunkGenerator: base type of chunk generators, with their biome source (no generation here).
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public abstract class ChunkGenerator {
    protected final BiomeSource f_62137_;

    protected ChunkGenerator(BiomeSource biomeSource) {
        this.f_62137_ = biomeSource;
    }

    /** getBiomeSource */
    public BiomeSource m_62218_() {
        return this.f_62137_;
    }

    /**
     * getStructureGeneratingAt (SRG id a guess): the first of the structures that has a valid start covering the chunk, located at the
     * chunk's minimum corner; null when none does. Starts keep no reference counts here, so skipKnownStructures changes nothing.
     */
    private static Pair<BlockPos, Holder<Structure>> m_223198_(Set<Holder<Structure>> structures, LevelReader level,
            StructureManager manager, boolean skipKnownStructures, StructurePlacement placement, ChunkPos chunk) {
        for (Holder<Structure> holder : structures) {
            if (!manager.m_220477_(chunk, structure -> structure == holder.m_203334_()).isEmpty()) {
                return Pair.of(chunk.m_45615_(), holder);
            }
        }
        return null;
    }
}
