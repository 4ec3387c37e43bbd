// Stand-in for the base mod's IBlockGenerator: a shape that lists the positions a block placer fills around an origin, from the placer's spans along x, y and z and its shell thickness.
package xyz.pixelatedw.mineminenomi.api.blockgen;

import java.util.List;
import net.minecraft.core.BlockPos;

public interface IBlockGenerator {
    /** size holds the spans along x, y and z; a hollow shape keeps only its outer shell, thickness blocks deep. */
    List<BlockPos> positions(BlockPos origin, int[] size, int thickness, boolean hollow);
}
