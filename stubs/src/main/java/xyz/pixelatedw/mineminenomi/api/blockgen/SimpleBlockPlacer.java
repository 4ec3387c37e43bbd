// Stand-in for the base mod's SimpleBlockPlacer: places one block state over a generator's shape of a given size.
package xyz.pixelatedw.mineminenomi.api.blockgen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class SimpleBlockPlacer {
    private BlockState state;
    private int size;
    private boolean hollow;

    public SimpleBlockPlacer setBlock(BlockState state) {
        this.state = state;
        return this;
    }

    public SimpleBlockPlacer setSize(int size) {
        this.size = size;
        return this;
    }

    public SimpleBlockPlacer setHollow() {
        this.hollow = true;
        return this;
    }

    public BlockState getState() {
        return this.state;
    }

    public int getSize() {
        return this.size;
    }

    public boolean isHollow() {
        return this.hollow;
    }

    public void generate(Level level, BlockPos origin, IBlockGenerator generator) {
        for (BlockPos pos : generator.positions(origin, this.size, this.hollow)) {
            level.m_7731_(pos, this.state, 3);
        }
    }
}
