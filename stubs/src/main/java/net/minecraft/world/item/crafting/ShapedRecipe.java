// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.ShapedRecipe: only the JSON result-stack reader.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only the result-stack reader of the game's shaped recipe is here; this class is not a recipe and
 * cannot be built.
 */
public class ShapedRecipe {
    private ShapedRecipe() {}

    /** itemStackFromJson({"item": id, "count": n, "nbt": ...}) */
    public static ItemStack m_151274_(JsonObject json) {
        if (!json.has("item")) throw new JsonSyntaxException("Missing item, expected to find a string");
        String id = json.get("item").getAsString();
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) throw new JsonSyntaxException("Unknown item '" + id + "'");
        int count = json.has("count") ? json.get("count").getAsInt() : 1;
        if (count < 1) throw new JsonSyntaxException("Invalid output count: " + count);
        ItemStack stack = new ItemStack(item, count);
        if (json.has("nbt")) {
            try {
                var nbt = json.get("nbt");
                CompoundTag tag = TagParser.m_129359_(nbt.isJsonObject() ? nbt.toString() : nbt.getAsString());
                stack.m_41751_(tag);
            } catch (Exception e) {
                throw new JsonSyntaxException("Invalid nbt tag: " + e.getMessage());
            }
        }
        return stack;
    }
}
