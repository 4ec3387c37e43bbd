// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.SimpleCookingSerializer: reads a cooking recipe's
// "ingredient", "result" (an item id, or Forge's item object), "experience" and "cookingtime" (group and book category are not kept here).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Reads and writes no group or book category, while the game's serializer reads both from JSON and
 * writes them ahead of the ingredient on the network, so this network form does not match the
 * game's.
 */
public class SimpleCookingSerializer<T extends AbstractCookingRecipe> implements RecipeSerializer<T> {
    private final CookieBaker<T> factory;
    private final int defaultCookingTime;

    public SimpleCookingSerializer(CookieBaker<T> factory, int defaultCookingTime) {
        this.factory = factory;
        this.defaultCookingTime = defaultCookingTime;
    }

    @Override
    public T m_6729_(ResourceLocation id, JsonObject json) {
        Ingredient ingredient = Ingredient.m_288218_(json.get("ingredient"), false);
        if (!json.has("result")) throw new JsonSyntaxException("Missing result, expected to find a string or object");
        ItemStack result;
        if (json.get("result").isJsonObject()) {
            result = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "result"));
        } else {
            String name = GsonHelper.m_13906_(json, "result");
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(name));
            if (item == null) throw new IllegalStateException("Item: " + name + " does not exist");
            result = new ItemStack(item);
        }
        return factory.create(id, ingredient, result, GsonHelper.m_13820_(json, "experience", 0.0F),
                GsonHelper.m_13824_(json, "cookingtime", defaultCookingTime));
    }

    @Override
    public T m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
        return factory.create(id, Ingredient.m_43940_(buffer), buffer.m_130267_(), buffer.readFloat(), buffer.m_130242_());
    }

    @Override
    public void m_6178_(FriendlyByteBuf buffer, T recipe) {
        recipe.f_43732_.m_43923_(buffer);
        buffer.m_130055_(recipe.f_43733_);
        buffer.writeFloat(recipe.f_43734_);
        buffer.m_130130_(recipe.f_43735_);
    }

    /** Makes the recipe from what was read. */
    public interface CookieBaker<T extends AbstractCookingRecipe> {
        T create(ResourceLocation id, Ingredient ingredient, ItemStack result, float experience, int cookingTime);
    }
}
