// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ItemNameBlockItem: a block item named as an item (e.g. seeds).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class ItemNameBlockItem extends BlockItem {
    public ItemNameBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override public String m_5524_() {
        net.minecraft.resources.ResourceLocation id = registryId();
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
    }
}
