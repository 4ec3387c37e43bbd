package com.garrezo.akumalib.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiPredicate;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/**
 * Registered rules deciding whether an entity's armour piece in a slot should be treated as hidden.
 * Kept in a CopyOnWriteArrayList so rules can be added while others iterate.
 */
public final class HiddenArmour {

    /**
     * Copy-on-write lets registration run during isHidden without a
     * ConcurrentModificationException. Reads see a snapshot.
     */
    private static final List<BiPredicate<LivingEntity, EquipmentSlot>> RULES = new CopyOnWriteArrayList<>();

    private HiddenArmour() {
    }

    /** Adds a rule; a piece is hidden when any rule matches its wearer and slot. */
    public static void register(BiPredicate<LivingEntity, EquipmentSlot> rule) {
        RULES.add(rule);
    }

    /** Whether any registered rule hides the piece in this slot. */
    public static boolean isHidden(LivingEntity wearer, EquipmentSlot slot) {
        // The first rule to match wins. With no rules, nothing is hidden.
        for (BiPredicate<LivingEntity, EquipmentSlot> rule : RULES) {
            if (rule.test(wearer, slot)) {
                return true;
            }
        }
        return false;
    }
}
