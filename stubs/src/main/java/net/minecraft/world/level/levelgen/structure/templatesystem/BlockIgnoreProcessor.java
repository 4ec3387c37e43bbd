// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor: skips template blocks of the listed kinds.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Returns null for blocks on the copied list, judging only by state; Minecraft's processBlock also
 * receives the level, positions and placement settings.
 */
public class BlockIgnoreProcessor extends StructureProcessor {
    private final List<Block> toIgnore;

    public BlockIgnoreProcessor(List<Block> toIgnore) {
        this.toIgnore = List.copyOf(toIgnore);
    }

    @Override @Nullable public BlockState process(BlockState state) {
        return toIgnore.contains(state.m_60734_()) ? null : state;
    }
}
