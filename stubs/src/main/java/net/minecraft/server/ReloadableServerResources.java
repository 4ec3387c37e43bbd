// Stand-in for Minecraft 1.20.1's net.minecraft.server.ReloadableServerResources: the data a data-pack reload produces.
package net.minecraft.server;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.loot.LootDataManager;

public class ReloadableServerResources {
    private final LootDataManager lootData;
    private final RecipeManager recipes;

    public ReloadableServerResources(LootDataManager lootData, RecipeManager recipes) {
        this.lootData = lootData;
        this.recipes = recipes;
    }

    /** getLootData */
    public LootDataManager m_278801_() {
        return lootData;
    }

    /** getRecipeManager */
    public RecipeManager m_206887_() {
        return recipes;
    }
}
