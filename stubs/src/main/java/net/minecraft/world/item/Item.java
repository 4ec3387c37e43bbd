// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.Item: an item kind with its properties (stack size, durability, food) and the overridable use hooks; its tags are those bound to its registry holder.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    /** BY_BLOCK: the item form of each block, filled by BlockItem. */
    public static final Map<Block, Item> f_41373_ = new HashMap<>();

    private final int maxStackSize;
    private final int maxDamage;
    @Nullable private final FoodProperties foodProperties;
    private final boolean fireResistant;
    @Nullable private final Item craftingRemainingItem;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.foodProperties = properties.foodProperties;
        this.fireResistant = properties.isFireResistant;
        this.craftingRemainingItem = properties.craftingRemainingItem;
    }

    /** Forge's getCraftingRemainingItem(stack): what is left in the grid after crafting with it. */
    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return craftingRemainingItem == null ? ItemStack.f_41583_ : new ItemStack(craftingRemainingItem);
    }

    /** byBlock(block) */
    public static Item m_41439_(Block block) {
        Item item = f_41373_.get(block);
        return item != null ? item : Items.f_41852_;
    }

    /** Forge's getEquipmentSlot: the slot the item is worn in, null when it asks for none */
    @javax.annotation.Nullable
    public net.minecraft.world.entity.EquipmentSlot getEquipmentSlot(ItemStack stack) {
        return null;
    }

    /** getUseAnimation: none unless an item kind says otherwise */
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    /** getUseDuration: a food takes 32 ticks to eat (no fast foods here), else 0 unless an item kind says otherwise */
    public int m_8105_(ItemStack stack) {
        return m_41472_() ? 32 : 0;
    }

    @Override public Item m_5456_() { return this; }

    /** getMaxStackSize() */
    public int m_41459_() { return maxStackSize; }

    /** getMaxDamage() */
    public int m_41462_() { return maxDamage; }

    /** canBeDepleted() */
    public boolean m_41465_() { return maxDamage > 0; }

    /** isEdible() */
    public boolean m_41472_() { return foodProperties != null; }

    /** getFoodProperties() */
    @Nullable public FoodProperties m_41473_() { return foodProperties; }

    /** Forge's getFoodProperties(stack, entity) */
    @Nullable public FoodProperties getFoodProperties(ItemStack stack, @Nullable LivingEntity entity) { return m_41473_(); }

    /** Forge's damageItem(stack, amount, entity, onBroken): the damage the stack actually takes */
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, java.util.function.Consumer<T> onBroken) { return amount; }

    /** isFireResistant() */
    public boolean m_41475_() { return fireResistant; }

    /** use(level, player, hand) */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return new InteractionResultHolder<>(InteractionResult.PASS, player.m_21120_(hand));
    }

    /** useOn(context) */
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    /** Forge's IForgeItem.onEntityItemUpdate: run at the start of the item entity's tick; true skips the rest of it. */
    public boolean onEntityItemUpdate(ItemStack stack, net.minecraft.world.entity.item.ItemEntity entity) { return false; }

    /** finishUsingItem(stack, level, entity) */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) { return stack; }

    /** appendHoverText(stack, level, tooltip, flag) */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}

    @Nullable public ResourceLocation registryId() { return ForgeRegistries.ITEMS.getKey(this); }

    /** getDescriptionId() */
    public String m_5524_() {
        ResourceLocation id = registryId();
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
    }

    /** getDescriptionId(stack) */
    public String m_5671_(ItemStack stack) { return m_5524_(); }

    /** getDescription() */
    public Component m_41466_() { return Component.m_237115_(m_5524_()); }

    /** getName(stack) */
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }

    public boolean isInTag(TagKey<Item> tag) { return ForgeRegistries.ITEMS.getHolder(this).map(h -> h.m_203656_(tag)).orElse(false); }

    @Override public String toString() {
        ResourceLocation id = registryId();
        return id == null ? getClass().getSimpleName() : id.m_135815_();
    }

    /** Item settings as set by the builder calls. */
    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        @Nullable FoodProperties foodProperties;
        boolean isFireResistant;
        @Nullable Item craftingRemainingItem;

        /** craftRemainder(item) */
        public Properties m_41495_(Item item) {
            this.craftingRemainingItem = item;
            return this;
        }

        /** food(properties) */
        public Properties m_41489_(FoodProperties food) {
            this.foodProperties = food;
            return this;
        }

        /** stacksTo(size) */
        public Properties m_41487_(int size) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            this.maxStackSize = size;
            return this;
        }

        /** durability(damage) */
        public Properties m_41503_(int damage) {
            this.maxDamage = damage;
            this.maxStackSize = 1;
            return this;
        }

        /** fireResistant() */
        public Properties m_41486_() {
            this.isFireResistant = true;
            return this;
        }
    }
}
