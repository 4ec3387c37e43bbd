// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.item.ItemEntity: an item stack lying in the world, with who threw it; its tick first asks the item (Forge's onEntityItemUpdate).
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    @javax.annotation.Nullable
    private java.util.UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_32045_(stack);
    }

    /** getItem */
    public ItemStack m_32055_() {
        return item;
    }

    /** setItem */
    public void m_32045_(ItemStack stack) {
        this.item = stack;
    }

    /** setThrower (SRG id a guess) */
    public void m_32052_(@javax.annotation.Nullable java.util.UUID thrower) {
        this.thrower = thrower;
    }

    /** getOwner: the thrower, when it is in this (server) level (SRG id a guess) */
    @javax.annotation.Nullable
    public Entity m_19749_() {
        return thrower != null && m_9236_() instanceof net.minecraft.server.level.ServerLevel level ? level.m_8791_(thrower) : null;
    }

    /** tick: Forge skips the rest of it when the item's onEntityItemUpdate says so. */
    @Override
    public void m_8119_() {
        if (item.m_41720_().onEntityItemUpdate(item, this)) return;
        super.m_8119_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.item = tag.m_128441_("Item") ? ItemStack.m_41712_(tag.m_128469_("Item")) : ItemStack.f_41583_;
    }
}
