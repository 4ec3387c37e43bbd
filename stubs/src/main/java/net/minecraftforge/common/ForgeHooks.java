// Stand-in for Forge 1.20.1's net.minecraftforge.common.ForgeHooks: the hooks the game calls; here the global loot
// modifiers' pass over a rolled table's loot.
package net.minecraftforge.common;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public class ForgeHooks {
    /** Every loaded global loot modifier, in order, changes the loot the table of that id generated. */
    public static ObjectArrayList<ItemStack> modifyLoot(@Nullable ResourceLocation lootTableId, ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        context.setQueriedLootTableId(lootTableId);
        for (IGlobalLootModifier mod : ForgeInternalHandler.getLootModifierManager().getAllLootMods()) {
            generatedLoot = mod.apply(generatedLoot, context);
        }
        return generatedLoot;
    }
}
