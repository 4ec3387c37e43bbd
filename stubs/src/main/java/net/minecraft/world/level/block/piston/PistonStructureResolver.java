// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.piston.PistonStructureResolver: the blocks a piston push moves and destroys, as given.
package net.minecraft.world.level.block.piston;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;

public class PistonStructureResolver {
    private final List<BlockPos> toPush = new ArrayList<>();
    private final List<BlockPos> toDestroy = new ArrayList<>();
    private boolean canMove;

    public PistonStructureResolver(List<BlockPos> toPush, List<BlockPos> toDestroy, boolean canMove) {
        this.toPush.addAll(toPush);
        this.toDestroy.addAll(toDestroy);
        this.canMove = canMove;
    }

    /** resolve(): whether the push can happen. */
    public boolean m_60422_() { return canMove; }

    /** getToPush() */
    public List<BlockPos> m_60436_() { return toPush; }

    /** getToDestroy() */
    public List<BlockPos> m_60437_() { return toDestroy; }
}
