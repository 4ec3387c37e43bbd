// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor: turns a template block into what is placed (null = skip).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import javax.annotation.Nullable;
import net.minecraft.world.level.block.state.BlockState;

public abstract class StructureProcessor {
    /** The state to place for a template block, or null to leave the world's block as it is. */
    @Nullable public abstract BlockState process(BlockState state);
}
