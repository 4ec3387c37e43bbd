// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.alchemy.PotionUtils: reads the potion kind a stack's "Potion" tag names.
package net.minecraft.world.item.alchemy;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    /** getPotion(stack): the potion the stack's tag names, or EMPTY */
    public static Potion m_43579_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        String name = tag == null ? "" : tag.m_128461_("Potion");
        if (name.equals(Potions.f_43599_.name()) || name.equals("water")) return Potions.f_43599_;
        return Potions.f_43598_;
    }
}
