// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.RecipeManager: the loaded recipes by id; as a reload
// listener it reads the data packs' recipes/*.json through the recipe serializer their "type" names, logging a bad one.
package net.minecraft.world.item.crafting;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.mojang.logging.LogUtils;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.registries.ForgeRegistries;
import org.slf4j.Logger;

public class RecipeManager extends SimpleJsonResourceReloadListener {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();

    public RecipeManager() {
        super(new GsonBuilder().create(), "recipes");
    }

    /** apply: the recipes read from the data packs replace the loaded ones; one that fails to read is logged and left out */
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> prepared, ResourceManager manager, ProfilerFiller profiler) {
        List<Recipe<?>> recipes = new ArrayList<>();
        prepared.forEach((id, json) -> {
            try {
                recipes.add(m_44045_(id, GsonHelper.m_13918_(json, "top element")));
            } catch (IllegalArgumentException | JsonParseException e) {
                LOGGER.error("Parsing error loading recipe {}", id, e);
            }
        });
        m_44024_(recipes);
        LOGGER.info("Loaded {} recipes", byName.size());
    }

    /** fromJson(id, json): read by the serializer registered under its "type" */
    public static Recipe<?> m_44045_(ResourceLocation id, JsonObject json) {
        String type = GsonHelper.m_13906_(json, "type");
        RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(type));
        if (serializer == null) throw new JsonSyntaxException("Invalid or unsupported recipe type '" + type + "'");
        return serializer.m_6729_(id, json);
    }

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
