/*
 * Collects block positions in the order they are added, keeping duplicates, until clear empties
 * the list.
 */
package com.garrezo.akumalib.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

public class BlockPlacingHelper {
    private final List<BlockPos> blockList = new ArrayList
            <BlockPos>();

    public void addBlockPos(BlockPos position) {
        this.blockList.add(position.m_7949_());
    }

    /**
     * Returns the list itself, not a copy, so later adds and clear show through.
     */
    public List<BlockPos> getBlockList() { return this.blockList; }

    public void clear() {
        this.blockList.clear();
    }
}
