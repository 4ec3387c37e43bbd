// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.LevelChunkSection: one 16-block-high slice of a chunk, read from its level.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final LevelChunk chunk;
    private final int bottomY;

    public LevelChunkSection(LevelChunk chunk, int bottomY) {
        this.chunk = chunk;
        this.bottomY = bottomY;
    }

    /** maybeHas: whether any block of the section passes the test. */
    public boolean m_63002_(Predicate<BlockState> test) {
        int x0 = chunk.m_7697_().m_45604_(), z0 = chunk.m_7697_().m_45605_();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++)
                for (int z = 0; z < 16; z++)
                    if (test.test(chunk.m_8055_(pos.m_122178_(x0 + x, bottomY + y, z0 + z)))) return true;
        return false;
    }

    /** hasOnlyAir */
    public boolean m_188008_() {
        return !m_63002_(state -> !state.m_60795_());
    }

    /** getBlockState(x, y, z) in section-local coordinates (0 to 15) */
    public BlockState m_62982_(int x, int y, int z) {
        return chunk.m_8055_(new BlockPos(chunk.m_7697_().m_45604_() + x, bottomY + y, chunk.m_7697_().m_45605_() + z));
    }
}
