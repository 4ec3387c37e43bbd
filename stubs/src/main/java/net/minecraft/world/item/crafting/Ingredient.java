// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.Ingredient: a set of item/tag choices a stack is tested against; JSON and network forms.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Each choice is an item or an item tag, with a tag's items found by scanning the Forge item
 * registry; the game's class also offers isEmpty, which this stub lacks.
 */
public class Ingredient implements Predicate<ItemStack> {
    /** EMPTY */
    public static final Ingredient f_43901_ = new Ingredient(List.of());

    /** One choice: a single item stack or an item tag. */
    private record Value(@Nullable ItemStack stack, @Nullable TagKey<Item> tag) {
        boolean matches(ItemStack s) {
            return stack != null ? s.m_150930_(stack.m_41720_()) : s.m_204117_(tag);
        }

        List<ItemStack> items() {
            if (stack != null) return List.of(stack);
            List<ItemStack> out = new ArrayList<>();
            for (Item item : ForgeRegistries.ITEMS.getValues()) if (item.isInTag(tag)) out.add(new ItemStack(item));
            return out;
        }
    }

    private final List<Value> values;

    private Ingredient(List<Value> values) {
        this.values = List.copyOf(values);
    }

    /** of(items...) */
    public static Ingredient m_43929_(ItemLike... items) {
        List<Value> values = new ArrayList<>();
        for (ItemLike i : items) values.add(new Value(new ItemStack(i), null));
        return new Ingredient(values);
    }

    /** of(stacks...) */
    public static Ingredient m_43927_(ItemStack... stacks) {
        List<Value> values = new ArrayList<>();
        for (ItemStack s : stacks) if (!s.m_41619_()) values.add(new Value(s, null));
        return new Ingredient(values);
    }

    /** getItems */
    public ItemStack[] m_43908_() {
        return m_43942_();
    }

    /** getItems(): every stack this ingredient accepts. */
    public ItemStack[] m_43942_() {
        List<ItemStack> out = new ArrayList<>();
        for (Value v : values) out.addAll(v.items());
        return out.toArray(new ItemStack[0]);
    }

    @Override public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (values.isEmpty()) return stack.m_41619_();
        for (Value v : values) if (v.matches(stack)) return true;
        return false;
    }

    /** toNetwork: the accepted stacks. */
    public void m_43923_(FriendlyByteBuf buffer) {
        ItemStack[] items = m_43942_();
        buffer.m_130130_(items.length);
        for (ItemStack s : items) buffer.m_130055_(s);
    }

    /** fromNetwork */
    public static Ingredient m_43940_(FriendlyByteBuf buffer) {
        int n = buffer.m_130242_();
        ItemStack[] stacks = new ItemStack[n];
        for (int i = 0; i < n; i++) stacks[i] = buffer.m_130267_();
        return m_43927_(stacks);
    }

    /** fromJson(json, canBeEmpty): {"item": id} | {"tag": id} | [ ... ]. */
    public static Ingredient m_288218_(@Nullable JsonElement json, boolean canBeEmpty) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Item cannot be null");
        List<Value> values = new ArrayList<>();
        if (json.isJsonObject()) {
            values.add(valueFromJson(json.getAsJsonObject()));
        } else if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            if (array.isEmpty() && !canBeEmpty) throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
            for (JsonElement e : array) {
                if (!e.isJsonObject()) throw new JsonSyntaxException("Expected item to be object");
                values.add(valueFromJson(e.getAsJsonObject()));
            }
        } else {
            throw new JsonSyntaxException("Expected item to be object or array of objects");
        }
        return new Ingredient(values);
    }

    private static Value valueFromJson(JsonObject json) {
        if (json.has("item") && json.has("tag")) throw new JsonParseException("An ingredient entry is either a tag or an item, not both");
        if (json.has("item")) {
            String id = json.get("item").getAsString();
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
            if (item == null) throw new JsonSyntaxException("Unknown item '" + id + "'");
            return new Value(new ItemStack(item), null);
        }
        if (json.has("tag")) {
            return new Value(null, TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(json.get("tag").getAsString())));
        }
        throw new JsonParseException("An ingredient entry needs either a tag or an item");
    }
}
