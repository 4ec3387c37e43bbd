// Stand-in for Minecraft 1.20.1's net.minecraft.stats.Stats: the statistic types the callers use.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public final class Stats {
    private Stats() {
    }

    /** BLOCK_MINED */
    public static final StatType<net.minecraft.world.level.block.Block> f_12949_ = new StatType<>("mined");
    /** ITEM_USED */
    public static final StatType<Item> f_12982_ = new StatType<>("used");
    /** ITEM_BROKEN */
    public static final StatType<Item> f_12983_ = new StatType<>("broken");
}
