/*
 * Reports whether an entity carries any stack whose tag holds the spawnedByAbility key. A player
 * is checked through the three inventory lists; any other entity is checked through each equipment
 * slot. The search stops at the first marked stack.
 */
package com.garrezo.akumalib.util;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Detecting gear an ability spawned. {@link #anyMarked} walks the equipment (players: all inventory
 * lists; other entities: every equipment slot) and checks each stack for the spawn marker.
 */
public final class SpawnedItems {

    /**
     * Cached once, because values() builds a new array on every call.
     */
    private static final EquipmentSlot[] SLOTS = EquipmentSlot.values();

    private SpawnedItems() {}

    public static boolean anyMarked(LivingEntity entity) {
        if (entity instanceof Player player) {
            Inventory inventory = player.m_150109_();
            // The lists are checked from left to right, and the check stops at the first one that
            // holds a marked stack.
            return anyMarked(inventory.f_35974_) || anyMarked(inventory.f_35975_) || anyMarked(inventory.f_35976_);
        }
        for (var slot : SLOTS) {
            if (marked(entity.m_6844_(slot))) {
                return true;
            }
        }
        return false;
    }

    private static boolean anyMarked(NonNullList<ItemStack> list) {
        for (int i = 0; i < list.size(); i++) {
            if (marked(list.get(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean marked(ItemStack stack) {
        // A stack with no tag gives null here and counts as unmarked. Only the key's presence
        // matters, not its value.
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_("spawnedByAbility");
    }
}
