// Stand-in for the base mod's CraftingHandler: fills the crafting result of the base mod's dye recipe (the grid's item, marked with
// the recipe's layer); no crafting menu calls it here.
package xyz.pixelatedw.mineminenomi.handlers.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import xyz.pixelatedw.mineminenomi.api.crafting.MultiChannelDyeRecipe;

public class CraftingHandler {
    /** The base mod's dye recipe. */
    public static final MultiChannelDyeRecipe DYE_RECIPE = new MultiChannelDyeRecipe(0);

    /** Whether the dye recipe filled the result of the changed grid. */
    public static boolean onGridChanged(AbstractContainerMenu menu, Level level, Player playerIn, CraftingContainer inventory, ResultContainer result) {
        for (int i = 0; i < inventory.m_6643_() && !level.f_46443_; i++) {
            if (!inventory.m_8020_(i).m_41619_()) {
                ItemStack dyed = inventory.m_8020_(i).m_41777_();
                dyed.m_41784_().m_128405_("DyeLayer", DYE_RECIPE.getLayer());
                result.m_6836_(0, dyed);
                return true;
            }
        }
        return false;
    }
}
