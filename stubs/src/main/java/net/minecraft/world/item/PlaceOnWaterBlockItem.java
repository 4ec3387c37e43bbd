// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.PlaceOnWaterBlockItem: a block item placed on a water surface (placement is the plain BlockItem one).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class PlaceOnWaterBlockItem extends BlockItem {
    public PlaceOnWaterBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
