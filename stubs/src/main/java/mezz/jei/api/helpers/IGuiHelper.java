// Stand-in for JEI's mezz.jei.api.helpers.IGuiHelper: makes drawables; each keeps what it shows.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class IGuiHelper {
    /** A drawable that shows an item stack. */
    public record ItemDrawable(ItemStack stack) implements IDrawable {
    }

    /** JEI's recipe arrow. */
    public record ArrowDrawable() implements IDrawable {
    }

    public IDrawable createDrawableItemStack(ItemStack stack) {
        return new ItemDrawable(stack);
    }

    public IDrawable createDrawableItemLike(ItemLike item) {
        return new ItemDrawable(new ItemStack(item));
    }

    public IDrawable getRecipeArrow() {
        return new ArrowDrawable();
    }
}
