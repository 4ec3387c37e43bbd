// Stand-in for the base mod's IBlockGenerator: a shape that lists the positions a block placer fills around an origin.
package xyz.pixelatedw.mineminenomi.api.blockgen;

import java.util.List;
import net.minecraft.core.BlockPos;

public interface IBlockGenerator {
    List<BlockPos> positions(BlockPos origin, int size, boolean hollow);
}
