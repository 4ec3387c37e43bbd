// Stand-in for Minecraft 1.20.1's net.minecraft.core.registries.BuiltInRegistries: the built-in item registry, read
// through the same entries Forge's ForgeRegistries.ITEMS keeps.
package net.minecraft.core.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public final class BuiltInRegistries {
    /** ITEM */
    public static final ItemRegistry f_257033_ = new ItemRegistry();

    /** BLOCK */
    public static final BlockRegistry f_256975_ = new BlockRegistry();

    private BuiltInRegistries() {
    }

    public static final class BlockRegistry {
        /** getKey */
        public ResourceLocation m_7981_(net.minecraft.world.level.block.Block block) {
            return ForgeRegistries.BLOCKS.getKey(block);
        }
    }

    public static final class ItemRegistry {
        /** get: the item under that id, air when there is none */
        public Item m_7745_(ResourceLocation id) {
            Item item = ForgeRegistries.ITEMS.getValue(id);
            return item == null ? net.minecraft.world.item.Items.f_41852_ : item;
        }

        /** getKey */
        public ResourceLocation m_7981_(Item item) {
            return ForgeRegistries.ITEMS.getKey(item);
        }

        /** getTagOrEmpty: the items the tag holds now */
        public Iterable<Holder<Item>> m_206058_(TagKey<Item> tag) {
            List<Holder<Item>> held = new ArrayList<>();
            for (Item item : ForgeRegistries.ITEMS.getValues()) {
                if (item.isInTag(tag)) held.add(Holder.m_205709_(item));
            }
            return held;
        }
    }
}
