// Stand-in for Minecraft 1.20.1's net.minecraft.client.color.item.ItemColor: the tint of an item stack's layer.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ItemColor {
    /** getColor(stack, tintIndex) */
    int m_92671_(ItemStack stack, int tintIndex);
}
