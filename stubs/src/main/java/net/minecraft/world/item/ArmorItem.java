// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ArmorItem: an item worn in one armour slot, of a material.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/**
 * This stub keeps only the material and type, with no defence, toughness or attribute modifiers,
 * unlike the game's ArmorItem.
 */
public class ArmorItem extends Item {
    protected final ArmorItem.Type f_265916_;
    protected final ArmorMaterial f_40350_;

    public ArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(properties);
        this.f_40350_ = material;
        this.f_265916_ = type;
    }

    /** getType */
    public ArmorItem.Type m_266204_() {
        return f_265916_;
    }

    /** getMaterial */
    public ArmorMaterial m_40401_() {
        return f_40350_;
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"),
        CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"),
        BOOTS(EquipmentSlot.FEET, "boots");

        private final EquipmentSlot slot;
        private final String name;

        Type(EquipmentSlot slot, String name) {
            this.slot = slot;
            this.name = name;
        }

        /** getSlot */
        public EquipmentSlot m_266308_() {
            return slot;
        }

        /** getName */
        public String m_266355_() {
            return name;
        }
    }
}
