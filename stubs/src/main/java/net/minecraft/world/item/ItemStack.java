// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ItemStack: an item, a count and an optional CompoundTag; saves to/loads from NBT.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;

    public ItemStack(@Nullable ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** of(tag): reads "id", "Count" and "tag" as written by save. */
    public static ItemStack m_41712_(CompoundTag tag) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(tag.m_128461_("id")));
        if (item == null || item == Items.f_41852_) return f_41583_;
        ItemStack stack = new ItemStack(item, tag.m_128445_("Count"));
        if (tag.m_128425_("tag", 10)) stack.tag = tag.m_128469_("tag").m_6426_();
        return stack;
    }

    /** save(tag) */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = item == null ? null : ForgeRegistries.ITEMS.getKey(item);
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    /** isEmpty() */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    /** getItem() */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    /** is(item) */
    /** getUseAnimation */
    public UseAnim m_41780_() { return m_41720_().m_6164_(this); }
    /** getUseDuration */
    public int m_41779_() { return m_41720_().m_8105_(this); }
    public boolean m_150930_(Item other) { return m_41720_() == other; }

    /** is(tag) */
    public boolean m_204117_(TagKey<Item> itemTag) { return !m_41619_() && item.isInTag(itemTag); }

    /** Forge's getCraftingRemainingItem() */
    public ItemStack getCraftingRemainingItem() { return m_41619_() ? f_41583_ : item.getCraftingRemainingItem(this); }

    /** getCount() */
    public int m_41613_() { return m_41619_() ? 0 : count; }

    /** setCount(count) */
    public void m_41764_(int count) {
        if (this != f_41583_) this.count = count;
    }

    /** grow(amount) */
    public void m_41769_(int amount) { m_41764_(count + amount); }

    /** shrink(amount) */
    public void m_41774_(int amount) { m_41769_(-amount); }

    /** getMaxStackSize() */
    public int m_41741_() { return m_41720_().m_41459_(); }

    /** split(amount): takes up to amount off this stack into a new one. */
    public ItemStack m_41620_(int amount) {
        int n = Math.min(amount, m_41613_());
        ItemStack out = m_255036_(n);
        m_41774_(n);
        return out;
    }

    /** copy() */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /** copyWithCount(count) */
    public ItemStack m_255036_(int count) {
        if (m_41619_()) return f_41583_;
        ItemStack copy = m_41777_();
        copy.m_41764_(count);
        return copy;
    }

    /** getTag() */
    @Nullable public CompoundTag m_41783_() { return tag; }

    /** getTagElement(key): the compound under that key of the stack's tag, or null */
    @Nullable public CompoundTag m_41737_(String key) {
        return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null;
    }

    /** getOrCreateTag() */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** setTag(tag) */
    public void m_41751_(@Nullable CompoundTag tag) { this.tag = tag; }

    /** getHoverName(): the custom display name if set, else the item's name. */
    public Component m_41786_() {
        CompoundTag display = tag == null ? null : tag.m_128469_("display");
        if (display != null && display.m_128425_("Name", 8)) {
            return Component.m_237113_(display.m_128461_("Name"));
        }
        return m_41720_().m_7626_(this);
    }

    /** tagMatches(a, b) */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        if (a.m_41619_() || b.m_41619_()) return false;
        return java.util.Objects.equals(a.tag, b.tag);
    }

    /** isSameItemSameTags(a, b) */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_()) && (a.m_41619_() && b.m_41619_() || m_41728_(a, b));
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }

    /** isDamageableItem: the item can take damage and the stack is not marked unbreakable */
    public boolean m_41763_() {
        return !m_41619_() && item.m_41465_() && !(m_41783_() != null && m_41783_().m_128471_("Unbreakable"));
    }

    /** getDamageValue */
    public int m_41773_() {
        return m_41783_() == null ? 0 : m_41783_().m_128451_("Damage");
    }

    /** setDamageValue */
    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    /** hurt(amount, random, player): adds the damage; true when the stack broke */
    public boolean m_220157_(int amount, RandomSource random, @Nullable ServerPlayer player) {
        if (!m_41763_() || amount <= 0) {
            return false;
        }
        int damage = m_41773_() + amount;
        m_41721_(damage);
        return damage >= item.m_41462_();
    }

    /** hurtAndBreak(amount, entity, onBroken): on the server, unless a creative player holds it, damages the stack; a broken one is told to onBroken, shrinks by one and starts again undamaged */
    public <T extends net.minecraft.world.entity.LivingEntity> void m_41622_(int amount, T entity, java.util.function.Consumer<T> onBroken) {
        if (entity.m_9236_().m_5776_() || entity instanceof net.minecraft.world.entity.player.Player player && player.m_150110_().f_35937_) {
            return;
        }
        if (m_220157_(amount, entity.m_217043_(), entity instanceof ServerPlayer serverPlayer ? serverPlayer : null)) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }
}
