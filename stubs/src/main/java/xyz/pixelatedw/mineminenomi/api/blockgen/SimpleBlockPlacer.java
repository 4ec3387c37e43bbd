// Stand-in for the base mod's SimpleBlockPlacer: places one block state over a generator's shape (where its rule allows) of given spans (x, y, z) and shell thickness.
package xyz.pixelatedw.mineminenomi.api.blockgen;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class SimpleBlockPlacer {
    private BlockState state;
    /** The spans along x, y and z. */
    private int[] size = new int[3];
    /** How deep the shell of a hollow shape is. */
    private int thickness = 1;
    private boolean hollow;
    private int flag = 3;
    private xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule rule;
    private final java.util.Set<BlockPos> placed = new java.util.HashSet<>();

    public SimpleBlockPlacer setBlock(BlockState state) {
        this.state = state;
        return this;
    }

    public SimpleBlockPlacer setSize(int size) {
        this.size = new int[] {size, size, size};
        return this;
    }

    /** The same span along x and z, another one along y. */
    public SimpleBlockPlacer setSize(int sizeXZ, int sizeY) {
        this.size = new int[] {sizeXZ, sizeY, sizeXZ};
        return this;
    }

    public SimpleBlockPlacer setThickness(int thickness) {
        this.thickness = thickness;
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
        return this.size[0];
    }

    public int getSizeX() {
        return this.size[0];
    }

    public int getSizeY() {
        return this.size[1];
    }

    public int getSizeZ() {
        return this.size[2];
    }

    public int getThickness() {
        return this.thickness;
    }

    /** The block update flag each placement uses. */
    public int getFlag() {
        return this.flag;
    }

    /** The rule a placement must pass; none lets everything through. */
    public xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule getRule() {
        return this.rule;
    }

    public SimpleBlockPlacer setRule(xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule rule) {
        this.rule = rule;
        return this;
    }

    /** Places one block where the rule allows, once per position until the positions are cleaned. */
    public void placeNext(Level level, BlockPos pos, BlockState state,
            int flag, xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule rule) {
        if (placed.contains(pos) || (rule != null && !rule.check(level, pos, level.m_8055_(pos)))) return;
        level.m_7731_(pos, state, flag);
        placed.add(pos.m_7949_());
    }

    public void cleanPlacedPositions() {
        placed.clear();
    }

    public boolean isHollow() {
        return this.hollow;
    }

    /** Sets the state over the generator's shape, where the rule (if any) lets it replace the block. */
    public void generate(Level level, BlockPos origin, IBlockGenerator generator) {
        for (BlockPos pos : generator.positions(origin, this.size, this.thickness, this.hollow)) {
            if (this.rule == null || this.rule.check(level, pos, level.m_8055_(pos))) {
                level.m_7731_(pos, this.state, 3);
            }
        }
    }
}
