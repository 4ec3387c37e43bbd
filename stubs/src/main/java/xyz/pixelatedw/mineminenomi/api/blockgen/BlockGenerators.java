// Stand-in for the base mod's BlockGenerators: the sphere (an ellipsoid when its spans differ) and cube (a box) shapes.
package xyz.pixelatedw.mineminenomi.api.blockgen;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;

public class BlockGenerators {
    public static final IBlockGenerator SPHERE = (origin, size, thickness, hollow) -> shape(origin, size, thickness, hollow, true);
    public static final IBlockGenerator CUBE = (origin, size, thickness, hollow) -> shape(origin, size, thickness, hollow, false);

    private static List<BlockPos> shape(BlockPos origin, int[] size, int thickness, boolean hollow, boolean round) {
        int sx = span(size, 0), sy = span(size, 1), sz = span(size, 2);
        List<BlockPos> out = new ArrayList<>();
        for (int x = -sx; x <= sx; x++) {
            for (int y = -sy; y <= sy; y++) {
                for (int z = -sz; z <= sz; z++) {
                    if (inside(x, y, z, sx, sy, sz, round)
                            && (!hollow || !inside(x, y, z, sx - thickness, sy - thickness, sz - thickness, round))) {
                        out.add(origin.m_7918_(x, y, z));
                    }
                }
            }
        }
        return out;
    }

    /** The span along an axis; a shorter array repeats its last span. */
    private static int span(int[] size, int axis) {
        if (size == null || size.length == 0) {
            return 0;
        }
        return Math.max(0, size[Math.min(axis, size.length - 1)]);
    }

    private static boolean inside(int x, int y, int z, int rx, int ry, int rz, boolean round) {
        if (rx < 0 || ry < 0 || rz < 0) {
            return false;
        }
        if (!round) {
            return Math.abs(x) <= rx && Math.abs(y) <= ry && Math.abs(z) <= rz;
        }
        return axis(x, rx) + axis(y, ry) + axis(z, rz) <= 1.0;
    }

    private static double axis(int c, int r) {
        if (r == 0) {
            return c == 0 ? 0.0 : Double.POSITIVE_INFINITY;
        }
        double d = (double) c / r;
        return d * d;
    }
}
