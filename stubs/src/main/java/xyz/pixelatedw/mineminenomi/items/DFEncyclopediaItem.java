// Stand-in for the base mod's DFEncyclopediaItem: the devil fruit encyclopedia; each copy keeps, in its tag, the fruits recorded in it with their looks.
package xyz.pixelatedw.mineminenomi.items;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class DFEncyclopediaItem extends Item {
    public DFEncyclopediaItem(Item.Properties properties) {
        super(properties);
    }

    /** Records the fruit and its looks in every encyclopedia the player carries. */
    public static void updateEncyclopediae(Player player, ResourceLocation fruit, int[] elements) {
        var inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_41720_() instanceof DFEncyclopediaItem) {
                var fruits = stack.m_41784_().m_128469_("fruits");
                fruits.m_128385_(fruit.toString(), elements);
                stack.m_41784_().m_128365_("fruits", fruits);
            }
        }
    }
}
