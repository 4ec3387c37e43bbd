// Stand-in for the base mod's TradeEntry: one item a trader sells, with its price.
package xyz.pixelatedw.mineminenomi.api;

import net.minecraft.world.item.ItemStack;

public class TradeEntry {
    private final ItemStack stack;
    private final int price;

    public TradeEntry(ItemStack stack, int price) {
        this.stack = stack;
        this.price = price;
    }

    public ItemStack getItemStack() {
        return this.stack;
    }

    public int getPrice() {
        return this.price;
    }
}
