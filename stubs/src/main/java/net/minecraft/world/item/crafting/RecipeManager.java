// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.RecipeManager: the loaded recipes by id.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();

    /** getRecipeFor(type, container, level): the first recipe of the type that matches */
    @SuppressWarnings("unchecked")
    public <C extends net.minecraft.world.Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, net.minecraft.world.level.Level level) {
        for (Recipe<?> r : byName.values()) {
            if (r.m_6671_() == type && ((T) r).m_5818_(container, level)) return Optional.of((T) r);
        }
        return Optional.empty();
    }

    /** createCheck(type): a lookup that tries the last matched recipe first */
    public static <C extends net.minecraft.world.Container, T extends Recipe<C>> CachedCheck<C, T> m_220267_(RecipeType<T> type) {
        return new CachedCheck<>() {
            private T last;

            @Override public Optional<T> m_213657_(C container, net.minecraft.world.level.Level level) {
                if (last != null && last.m_5818_(container, level)) return Optional.of(last);
                Optional<T> found = level.m_7465_().m_44015_(type, container, level);
                found.ifPresent(r -> last = r);
                return found;
            }
        };
    }

    /** A recipe lookup for one type. */
    public interface CachedCheck<C extends net.minecraft.world.Container, T extends Recipe<C>> {
        /** getRecipeFor(container, level) */
        Optional<T> m_213657_(C container, net.minecraft.world.level.Level level);
    }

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
