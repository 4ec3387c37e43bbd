// Stand-in for the base mod's FruitAlreadyExistsFunction: a loot function that empties a devil fruit stack whose fruit is no longer available (one fruit per world).
package xyz.pixelatedw.mineminenomi.data.functions;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

import xyz.pixelatedw.mineminenomi.data.world.OneFruitWorldData;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class FruitAlreadyExistsFunction {
    public static LootItemFunction.Builder builder() {
        return () -> (stack, context) -> stack.m_41720_() instanceof AkumaNoMiItem fruit
                && !OneFruitWorldData.get().isFruitAvailable(fruit) ? ItemStack.f_41583_ : stack;
    }
}
