// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.CreativeModeTab: a titled tab with an icon and the items its generator lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;

    CreativeModeTab(Component displayName, Supplier<ItemStack> iconGenerator, DisplayItemsGenerator generator) {
        this.displayName = displayName;
        this.iconGenerator = iconGenerator;
        this.displayItemsGenerator = generator;
    }

    /** builder() */
    public static Builder m_257815_() { return new Builder(); }

    /** getDisplayName() */
    public Component m_40786_() { return displayName; }

    /** getIconItem() */
    public ItemStack m_40787_() { return iconGenerator.get(); }

    /** The stacks the generator lists. */
    public List<ItemStack> m_261235_() {
        List<ItemStack> out = new ArrayList<>();
        // The generator gets null parameters and runs anew on each call, and every stack is kept
        // whatever its visibility, even duplicates or counts other than one; the game throws on
        // those and keeps search-only stacks out of the tab.
        displayItemsGenerator.m_257865_(null, (stack, visibility) -> out.add(stack));
        return out;
    }

    public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }

    public interface ItemDisplayParameters {}

    @FunctionalInterface
    public interface Output {
        void m_246267_(ItemStack stack, TabVisibility visibility);

        /** accept(stack) */
        default void m_246342_(ItemStack stack) { m_246267_(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }

        /** accept(item) */
        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (p, o) -> {};

        /** title(component) */
        public Builder m_257941_(Component title) {
            this.displayName = title;
            return this;
        }

        /** icon(supplier) */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.iconGenerator = icon;
            return this;
        }

        /** displayItems(generator) */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        /** build() */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(displayName, iconGenerator, displayItemsGenerator);
        }
    }
}
