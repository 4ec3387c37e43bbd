// Stand-in for the base mod's BlockGenerators: the sphere and cube shapes.
package xyz.pixelatedw.mineminenomi.api.blockgen;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;

public class BlockGenerators {
    public static final IBlockGenerator SPHERE = (origin, size, hollow) -> shape(origin, size, hollow, true);
    public static final IBlockGenerator CUBE = (origin, size, hollow) -> shape(origin, size, hollow, false);

    private static List<BlockPos> shape(BlockPos origin, int size, boolean hollow, boolean round) {
        List<BlockPos> out = new ArrayList<>();
        for (int x = -size; x <= size; x++) {
            for (int y = -size; y <= size; y++) {
                for (int z = -size; z <= size; z++) {
                    double d = round ? Math.sqrt(x * x + y * y + z * z) : Math.max(Math.abs(x), Math.max(Math.abs(y), Math.abs(z)));
                    if (d <= size && (!hollow || d > size - 1)) {
                        out.add(origin.m_7918_(x, y, z));
                    }
                }
            }
        }
        return out;
    }
}
