package com.garrezo.akumalib.api.titles;

import java.util.Objects;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;

/**
 * A cosmetic title that a player carries as visible identity. A title is worn by its holder, who
 * may hold any number of them and chooses which one to show.
 * <p>
 * Titles come from three places: code ({@link AkumaTitles#register}), data pack (files in
 * {@code data/<modid>/titles/}) and handed-out achievement (a profession reaching a level).
 */
public final class Title {

    private final ResourceLocation id;
    private final Component name;
    @Nullable
    private final Component description;
    private final ResourceLocation category;
    private final Supplier<ItemStack> icon;
    @Nullable
    private final ResourceLocation iconTexture;
    private final int order;
    private final boolean hidden;
    private final TitleCondition condition;

    private Title(Builder builder) {
        id = builder.id;
        name = builder.name;
        description = builder.description;
        category = builder.category;
        icon = builder.icon;
        iconTexture = builder.iconTexture;
        order = builder.order;
        hidden = builder.hidden;
        condition = builder.condition;
    }

    /**
     * Starts a title with the two things it cannot do without: the id and the name.
     *
     * @param id globally unique (position in {@link #getCategory() category} is defined by {@link #getOrder() order})
     */
    public static Builder builder(ResourceLocation id, Component name) {
        return new Builder(id, name);
    }

    public ResourceLocation getId() {
        return id;
    }

    public Component getName() {
        return name;
    }

    public ResourceLocation getCategory() {
        return category;
    }

    public TitleCondition getCondition() {
        return condition;
    }

    public boolean isHidden() {
        return hidden;
    }

    public int getOrder() {
        return order;
    }

    /** What the client receives: everything it needs to display the title, without the condition. */
    public TitleInfo toInfo(MinecraftServer server) {
        // An explicit description wins; otherwise the condition supplies one, which may be null.
        Component description = this.description != null ? this.description : condition.describe(server);
        // A null from the icon supplier is turned into the empty stack below.
        ItemStack icon = this.icon.get();

        return new TitleInfo(id, name, description, category, icon == null ? ItemStack.f_41583_ : icon,
                iconTexture, order, hidden);
    }

    @Override
    public String toString() {
        return "Title[" + id + "]";
    }

    public static final class Builder {

        private final ResourceLocation id;
        private final Component name;

        @Nullable
        private Component description;
        /**
         * Defaults let a title need only an id and a name; the condition defaults to granted-only.
         */
        private ResourceLocation category = AkumaTitles.GENERAL;
        /**
         * A supplier, so the item stack is created at each send and not shared.
         */
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        @Nullable
        private ResourceLocation iconTexture;
        private int order;
        private boolean hidden;
        private TitleCondition condition = TitleCondition.GRANTED;

        private Builder(ResourceLocation id, Component name) {
            // Both id and name are required; a null fails here rather than when the title is used.
            this.id = Objects.requireNonNull(id);
            this.name = Objects.requireNonNull(name);
        }

        /**
         * What the menu shows as the title's description. If this is left out, the description
         * comes from the title's condition.
         */
        public Builder description(Component description) {
            this.description = description;
            return this;
        }

        /** Defaults to {@link AkumaTitles#GENERAL}. */
        public Builder category(ResourceLocation category) {
            this.category = category;
            return this;
        }

        public Builder icon(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        public Builder iconTexture(@Nullable ResourceLocation iconTexture) {
            this.iconTexture = iconTexture;
            return this;
        }

        public Builder order(int order) {
            this.order = order;
            return this;
        }

        /**
         * Marks the title as hidden. It is still sent to the client along with the other titles.
         */
        public Builder hidden(boolean hidden) {
            this.hidden = hidden;
            return this;
        }

        public Builder condition(TitleCondition condition) {
            // Null is refused so that test() can always be called without a check.
            this.condition = Objects.requireNonNull(condition);
            return this;
        }

        public Title build() {
            return new Title(this);
        }
    }
}
