// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.LevelReader: block/biome/height/collision reads over a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockGetter {
    /** isClientSide() */
    boolean m_5776_();

    /** Height of the given heightmap at x/z: one above the top non-air block, or the min build height. */
    int m_6924_(Heightmap.Types type, int x, int z);

    Holder<Biome> m_204166_(BlockPos pos);

    BiomeManager m_7062_();

    /** Whether nothing non-air stands above the position. */
    boolean m_45527_(BlockPos pos);

    ChunkAccess m_46865_(BlockPos pos);

    boolean m_46832_(BlockPos from, BlockPos to);

    <T> HolderLookup<T> m_246945_(ResourceKey<? extends Registry<? extends T>> registry);

    /** noCollision(entity, box): no non-air block intersects the box. */
    boolean m_45756_(@javax.annotation.Nullable Entity entity, AABB box);

    default boolean m_45772_(AABB box) { return m_45756_(null, box); }

    default boolean m_45786_(Entity entity) { return m_45756_(entity, entity.m_20191_()); }
}
