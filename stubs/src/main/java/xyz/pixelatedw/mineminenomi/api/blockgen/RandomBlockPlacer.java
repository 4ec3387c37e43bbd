// Stand-in for the base mod's RandomBlockPlacer: places one of its block states, picked at random per position, over a generator's shape.
package xyz.pixelatedw.mineminenomi.api.blockgen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class RandomBlockPlacer {
    private final List<BlockState> states = new ArrayList<>();
    /** The spans along x, y and z. */
    private int[] size = new int[3];
    /** How deep the shell of a hollow shape is. */
    private int thickness = 1;
    private boolean hollow;

    public RandomBlockPlacer addBlock(BlockState state) {
        this.states.add(state);
        return this;
    }

    public RandomBlockPlacer setSize(int size) {
        this.size = new int[] {size, size, size};
        return this;
    }

    public RandomBlockPlacer setHollow() {
        this.hollow = true;
        return this;
    }

    public void generate(Level level, BlockPos origin, IBlockGenerator generator) {
        if (this.states.isEmpty()) {
            return;
        }
        for (BlockPos pos : generator.positions(origin, this.size, this.thickness, this.hollow)) {
            level.m_7731_(pos, this.states.get(level.f_46441_.m_188503_(this.states.size())), 3);
        }
    }
}
