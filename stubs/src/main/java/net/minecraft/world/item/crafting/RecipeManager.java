// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.RecipeManager: the loaded recipes by id.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();

    /** byKey(id) */
    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) { return Optional.ofNullable(byName.get(id)); }

    /** getRecipes() */
    public Collection<Recipe<?>> m_44051_() { return byName.values(); }

    /** replaceRecipes(recipes) */
    public void m_44024_(Iterable<? extends Recipe<?>> recipes) {
        byName.clear();
        for (Recipe<?> r : recipes) byName.put(r.m_6423_(), r);
    }
}
