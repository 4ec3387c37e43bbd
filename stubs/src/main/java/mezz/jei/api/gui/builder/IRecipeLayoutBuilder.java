// Stand-in for JEI's mezz.jei.api.gui.builder.IRecipeLayoutBuilder: collects the slots a category lays out for one recipe.
package mezz.jei.api.gui.builder;

import java.util.ArrayList;
import java.util.List;

/**
 * JEI declares an interface here; this class only records slots.
 */
public class IRecipeLayoutBuilder {
    public final List<IRecipeSlotBuilder> slots = new ArrayList<>();
    public boolean shapeless;

    public IRecipeSlotBuilder addInputSlot(int x, int y) {
        IRecipeSlotBuilder slot = new IRecipeSlotBuilder(false, x, y);
        slots.add(slot);
        return slot;
    }

    public IRecipeSlotBuilder addOutputSlot(int x, int y) {
        IRecipeSlotBuilder slot = new IRecipeSlotBuilder(true, x, y);
        slots.add(slot);
        return slot;
    }

    public void setShapeless() {
        this.shapeless = true;
    }
}
