// Stand-in for Minecraft 1.20.1's net.minecraft.advancements.critereon.ItemPredicate: tests an item stack against
// "items" (ids), "tag" and "count" read from JSON.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemPredicate {
    /** ANY */
    public static final ItemPredicate f_45028_ = new ItemPredicate(null, null, MinMaxBounds.Ints.f_55364_);

    private final Set<ResourceLocation> items;
    private final TagKey<Item> tag;
    private final MinMaxBounds.Ints count;

    private ItemPredicate(Set<ResourceLocation> items, TagKey<Item> tag, MinMaxBounds.Ints count) {
        this.items = items;
        this.tag = tag;
        this.count = count;
    }

    /** matches */
    public boolean m_45049_(ItemStack stack) {
        if (this == f_45028_) return true;
        if (stack == null) return false;
        if (items != null && !items.contains(ForgeRegistries.ITEMS.getKey(stack.m_41720_()))) return false;
        if (tag != null && !stack.m_204117_(tag)) return false;
        return count.m_55390_(stack.m_41613_());
    }

    /** fromJson: ANY for a missing or null element */
    public static ItemPredicate m_45051_(JsonElement json) {
        if (json == null || json.isJsonNull()) return f_45028_;
        JsonObject o = GsonHelper.m_13918_(json, "item");
        Set<ResourceLocation> items = null;
        if (o.has("items")) {
            items = new LinkedHashSet<>();
            for (JsonElement e : GsonHelper.m_13933_(o, "items")) items.add(new ResourceLocation(GsonHelper.m_13805_(e, "item")));
        }
        TagKey<Item> tag = o.has("tag") ? TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(GsonHelper.m_13906_(o, "tag"))) : null;
        // Minecraft also reads durability, nbt, enchantments, stored_enchantments and potion here,
        // while this stub ignores those keys, so matching tests only items, tag and count.
        return new ItemPredicate(items, tag, MinMaxBounds.Ints.m_55373_(o.get("count")));
    }

    /** serializeToJson */
    public JsonElement m_45048_() {
        if (this == f_45028_) return JsonNull.INSTANCE;
        JsonObject o = new JsonObject();
        if (items != null) {
            JsonArray a = new JsonArray();
            items.forEach(id -> a.add(id.toString()));
            o.add("items", a);
        }
        if (tag != null) o.addProperty("tag", tag.location().toString());
        if (!count.m_55327_()) o.add("count", count.m_55328_());
        return o;
    }
}
